package com.seltanor.haimibuyer.message.msglist.entity;

/**
 * 消息会话列表项数据
 * 
 * One session between the seller and a buyer: the last message, its time and whether the current
 * user has read it.
 */
public class MsgData {

	/**会话id*/
	int SessionID;
	/**最后一条消息内容*/
	String Message;
	/**最后更新时间，秒级时间戳*/
	String UpdateTimeStamp;
	/**当前用户是否已读（已读：Y 未读：N）*/
	String ReadMyself;
	/**会话创建人*/
	CreaterData Creater;
	/**会话接收人*/
	CreaterData Receiver;

	public int getSessionID() {
		return SessionID;
	}

	public String getMessage() {
		return Message;
	}

	public String getUpdateTimeStamp() {
		return UpdateTimeStamp;
	}

	public String getReadMyself() {
		return ReadMyself;
	}

	public void setReadMyself(String readMyself) {
		ReadMyself = readMyself;
	}

	public CreaterData getCreater() {
		return Creater;
	}

	public CreaterData getReceiver() {
		return Receiver;
	}

	@Override
	public String toString() {
		return "MsgData [SessionID=" + SessionID + ", Message=" + Message + ", UpdateTimeStamp=" + UpdateTimeStamp
				+ ", ReadMyself=" + ReadMyself + ", Creater=" + Creater + ", Receiver=" + Receiver + "]";
	}

}
