/*
 * Typesetting result that, when discarded, also discards its linked assembly request's result;
 * mAssemblyRequest must be set before discard.
 */
package com.syteria.reader.domain.document.epub;

class EpubCoupleTypesettingResult extends EpubTypesettingResult {

	public EpubTypesettingRequest mAssemblyRequest = null;
	
	@Override
	public void discard() {
		super.discard();
		mAssemblyRequest.mResult.discard();
	}
}
