/*
 * Holds a public, mutable build-type flag, RELEASE unless code changes it.
 */
package com.seltanor.haimibuyer.constant;

/**
 * 当前构建的版本类型
 */
public final class AppBuilder {

	public enum VersionType {
		TEST, RELEASE
	}

	public static VersionType mVersionType = VersionType.RELEASE;
}
