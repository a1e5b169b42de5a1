/* Stand-in for the carrier's licence check (ARM), written for this project. */
package com.lgt.arm;

public interface LGUArmListener {
	void onArmResult();
}
