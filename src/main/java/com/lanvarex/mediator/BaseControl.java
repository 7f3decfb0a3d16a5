/*
 * Empty base class with no state and only a no-argument constructor.
 */
package com.lanvarex.mediator;

public class BaseControl {

	public BaseControl() {

	}
}
