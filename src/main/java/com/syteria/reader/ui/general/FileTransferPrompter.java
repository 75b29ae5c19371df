/*
 * Holds a listener type and a three-value choice enum; the listener receives a checked flag with
 * the selected value.
 */
package com.syteria.reader.ui.general;

public class FileTransferPrompter {
	public interface IFileTransferChoiceListener {
		void onChoice(boolean checked, FlowChargingTransferChoice choice);
	}
	
	public enum FlowChargingTransferChoice {
		Default, Transfer, NoTransfer
	}
}
