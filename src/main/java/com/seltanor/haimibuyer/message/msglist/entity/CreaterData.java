package com.seltanor.haimibuyer.message.msglist.entity;

/**
 * 用户信息
 * 
 * One side of a session or message: the member's id, nickname and avatar URL.
 */
public class CreaterData {

	/**用户ID*/
	int MemberID;
	/**昵称*/
	String NickName;
	/**头像链接*/
	String Avatar;

	public int getMemberID() {
		return MemberID;
	}

	public String getNickName() {
		return NickName;
	}

	public String getAvatar() {
		return Avatar;
	}

	@Override
	public String toString() {
		return "CreaterData [MemberID=" + MemberID + ", NickName=" + NickName + ", Avatar=" + Avatar + "]";
	}

}
