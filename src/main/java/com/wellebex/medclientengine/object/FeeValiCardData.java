/*
 * Carries a fee check result: a total cost and the list of billed items, each with unit price,
 * quantity and line price.
 */
package com.wellebex.medclientengine.object;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费,验证卡
 */
public class FeeValiCardData implements Serializable {

	private static final long serialVersionUID = 1251696661269208465L;
	public double totalCost;
	public List<FeeValiCardInfo> feeItems;

	public class FeeValiCardInfo implements Serializable {
		public String itemName;
		public double itemUnitPrice;
		public double itemPrice;
		public int itemNum;
	}

}
