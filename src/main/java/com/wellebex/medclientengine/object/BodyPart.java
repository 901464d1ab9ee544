/*
 * Serializable holder for a body part's ID and display name, with plain getters and setters and no
 * JSON parsing of its own.
 */
package com.wellebex.medclientengine.object;

import java.io.Serializable;

/**
 * 身体部位(智能导诊部位列表中的一项)
 */
public class BodyPart implements Serializable {
	private static final long serialVersionUID = 1L;
	/**部位ID*/
	private String partId;
	/**部位名称*/
	private String partName;

	public String getPartId() {
		return partId;
	}

	public void setPartId(String partId) {
		this.partId = partId;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
