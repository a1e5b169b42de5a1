/* Stand-in for the carrier's licence check (ARM), written for this project: its answer always refuses. */
package com.lgt.arm;

public class LGUArmManager {
	public int netState = 1;
	public int resCode = 0;
	public String resMsg = "The licence check refused this copy.";
}
