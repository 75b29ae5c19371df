/*
 * Holds one quiz question's summary and the user's raw response, and converts that response into
 * option letters using the comma-separated answer layout in its Notes. A response value found at
 * position j of the layout becomes the letter 'A' + j. getUserAnswer and toString both report the
 * letter form from getResponse, not the raw response_summary.
 */
package com.galvovex.dps.view.plugins.quiz.entity;

public class Question {

	private Notes notes;
	private String question_id;
	private String question_summary;
	private String response_summary;

	public String getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}

	public String getQuestion_summary() {
		return question_summary;
	}

	public void setQuestion_summary(String question_summary) {
		this.question_summary = question_summary;

	}

	public String getResponse_summary() {
		return response_summary;
	}

	public String getUserAnswer() {
		return getResponse();
	}

	public void setResponse_summary(String response_summary) {
		this.response_summary = response_summary;
	}

	private Notes getNotes() {
		return notes;
	}

	public void setNotes(Notes notes) {
		this.notes = notes;
	}

	/**
	 * Single-value conversion only: on the first layout match it returns that letter and also
	 * overwrites response_summary with it, so a later call compares the letter itself against the
	 * layout. With no notes, no layout or no match it returns the raw response.
	 */
	public String getResponse_old() {
		String res = response_summary;
		if (notes != null && notes.getAnswer_layout() != null && notes.getAnswer_layout().length() > 0) {
			String answer_layout = notes.getAnswer_layout();
			String[] temp = answer_layout.split(",");
			for (int j = 0; j < temp.length; j++) {
				if (temp[j].equals(this.response_summary)) {
					// the matched answer is stored back as its letter
					res = this.response_summary = (char) (j + 65) + "";
					return res;
				}

			}
		}
		return res;
	}

	/**
	 * Returns an empty string, not the raw response, when there is no layout or nothing matches.
	 * For example, with layout "red,green,blue", a response of "blue" gives "C" and a response of
	 * "blue,red" gives "A&C".
	 */
	public String getResponse() {
		StringBuilder res = new StringBuilder();
		if (notes != null && notes.getAnswer_layout() != null && notes.getAnswer_layout().length() > 0) {
			String answer_layout = notes.getAnswer_layout();
			String[] temp = answer_layout.split(",");
			// ABCD 序列
			if (!this.response_summary.contains(",")) {
				for (int j = 0; j < temp.length; j++) {
					if (temp[j].equals(this.response_summary)) {
						res.append((char) (j + 65));
						return res.toString();
					}
				}
			} else {
				String[] res_temp = this.response_summary.split(",");
				// The outer loop walks the layout, so letters come out in layout order rather than
				// response order; a value repeated in the response yields its letter twice.
				for (int j = 0; j < temp.length; j++) {
					for (int i = 0; i < res_temp.length; i++) {
						if (temp[j].equals(res_temp[i])) {
							// A separator goes between letters, before every letter but the
							// first.
							if (res.length() > 0) {
								res.append("&");
							}
							res.append((char) (j + 65));
						}
					}
				}

			}

		}
		return res.toString();
	}

	@Override
	public String toString() {
		return "Question [question_summary=" + question_summary + ", response_summary=" + getResponse() + "]";
	}

	/**
	 * Inner (non-static) class: its private getter is still reachable from Question's conversion
	 * methods.
	 */
	class Notes {

		private String answer_layout;

		private String getAnswer_layout() {
			return answer_layout;
		}

		public void setAnswer_layout(String answer_layout) {
			this.answer_layout = answer_layout;
		}

	}

}
