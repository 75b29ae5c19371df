package com.galvovex.dps.view.plugins.quiz.entity;

import java.util.List;

/** The quiz paper as JSON from the quiz page: its name and its questions (id, number name). */
public class QuestionSummary {
	private String name;
	private List<Item> questions;

	public String getName() { return name; }
	public List<Item> getQuestions() { return questions; }

	public static class Item {
		private String id;
		private String name;

		public String getId() { return id; }
		public String getName() { return name; }
	}
}
