package com.lanvarex.comm;

/**
 * One task for ExcetorServiceThread: a command (a constant of an enum such as
 * com.daldalia.util.CoreMsgUtil), the callback whose OnMsg runs it on a pool thread, and the values
 * the command needs. Values a constructor does not take stay null.
 */
public class Msg {
	private final Enum<?> coreMsg;
	private final IMsgCallBack imsgCallBack;
	private String id;
	private String msgContent;
	private Object object;
	private String mParamStr;

	public Msg(Enum<?> coreMsg, IMsgCallBack imsgCallBack) {
		this.coreMsg = coreMsg;
		this.imsgCallBack = imsgCallBack;
	}

	/**
	 * id and msgContent are two strings the command reads, e.g. "search" and the order number.
	 */
	public Msg(Enum<?> coreMsg, IMsgCallBack imsgCallBack, String id, String msgContent) {
		this(coreMsg, imsgCallBack);
		this.id = id;
		this.msgContent = msgContent;
	}

	/**
	 * An object and a string for the command, e.g. an ImageView and the address of its picture.
	 */
	public Msg(Enum<?> coreMsg, IMsgCallBack imsgCallBack, Object object, String paramStr) {
		this(coreMsg, imsgCallBack);
		this.object = object;
		this.mParamStr = paramStr;
	}

	public Msg(Enum<?> coreMsg, IMsgCallBack imsgCallBack, Object object) {
		this(coreMsg, imsgCallBack);
		this.object = object;
	}

	public Enum<?> getCoreMsg() {
		return coreMsg;
	}

	public IMsgCallBack getImsgCallBack() {
		return imsgCallBack;
	}

	public String getId() {
		return id;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public Object getObject() {
		return object;
	}

	public String getmParamStr() {
		return mParamStr;
	}
}
