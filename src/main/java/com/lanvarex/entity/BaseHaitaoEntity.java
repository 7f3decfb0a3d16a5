/*
 * Holds a status code and message that execute sets together.
 */
package com.lanvarex.entity;

/**
 * 基类
 */
public class BaseHaitaoEntity {

	public int flag;
	public String msg;
	
	public void execute( int flag, String msg){

		this.flag = flag;
		this.msg = msg;
		
	 }
	
}
