package com.seltanor.haimibuyer.live.entity;

import java.io.Serializable;

/**
 * The data of a cast detail answer (ListDetailEntity). No screen reads its fields yet.
 */
public class LiveDetailData implements Serializable {

	private static final long serialVersionUID = 1L;

}
