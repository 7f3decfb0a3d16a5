/*
 * Lists six kinds of measure: two sizes and the four edges.
 */
package com.seltanor.haimibuyer.base.space.duomaispace;

public enum SpaceType {
	HEIGHT, WIDTH, LEFT, TOP, RIGHT, BOTTOM
}
