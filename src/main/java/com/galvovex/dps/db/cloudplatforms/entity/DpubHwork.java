/*
 * Models a nested homework payload as plain mutable beans. A DpubHwork holds a list of HworkEntity
 * items, and each has an id, a name, a page number and one HworkDataEntity. That data entity
 * splits into exam papers and subjective entries, each with its own page number and answer list.
 * Exam answers carry a question number, a question id and answer ids, while subjective answers
 * carry an int item number and an item id. No method here validates or links these levels: setters
 * store the given references and getters return the same objects.
 */
package com.galvovex.dps.db.cloudplatforms.entity;

import java.util.List;

public class DpubHwork {

	/**
	 * Stays null until setHwork is called; the list reference is stored as given, so later changes
	 * to the caller's list show through getHwork.
	 */
	private List<HworkEntity> hwork;

	public void setHwork(List<HworkEntity> hwork){
		this.hwork = hwork;
	}

	public List<HworkEntity> getHwork(){
		return this.hwork;
	}

	/**
	 * Declared static, as are all nested types in this class, so each level can be created on its
	 * own without an enclosing instance.
	 */
	public static class HworkEntity {

		private String hworkId;
		private String hworkName;
		private HworkDataEntity hworkData;
		/**
		 * Primitive int, so it reads 0 when no page number was ever set, rather than null like the
		 * object fields.
		 */
		private int pageNum;

		public void setHworkId(String hworkId){
			this.hworkId = hworkId;
		}

		public void setHworkName(String hworkName){
			this.hworkName = hworkName;
		}

		public void setPageNum(int pageNum){
			this.pageNum = pageNum;
		}

		public void setHworkData(HworkDataEntity hworkData){
			this.hworkData = hworkData;
		}

		public String getHworkId(){
			return this.hworkId;
		}

		public String getHworkName(){
			return this.hworkName;
		}

		public int getPageNum(){
			return this.pageNum;
		}

		public HworkDataEntity getHworkData(){
			return this.hworkData;
		}

		public static class HworkDataEntity {

			private List<ExamsEntity> exams;
			private List<SubjectivesEntity> subjectives;

			public void setExams(List<ExamsEntity> exams){
				this.exams = exams;
			}

			public void setSubjectives(List<SubjectivesEntity> subjectives){
				this.subjectives = subjectives;
			}

			public List<ExamsEntity> getExams(){
				return this.exams;
			}

			public List<SubjectivesEntity> getSubjectives(){
				return this.subjectives;
			}

			public static class ExamsEntity {

				private String paperName;
				private int pageNum;
				private String paperId;
				/**
				 * This AnswersEntity resolves to ExamsEntity.AnswersEntity, the class nested just
				 * below, not the same-named class inside SubjectivesEntity.
				 */
				private List<AnswersEntity> answers;

				public void setPaperName(String paperName){
					this.paperName = paperName;
				}

				public void setPageNum(int pageNum){
					this.pageNum = pageNum;
				}

				public void setAnswers(List<AnswersEntity> answers){
					this.answers = answers;
				}

				public String getPaperName(){
					return this.paperName;
				}

				public int getPageNum(){
					return this.pageNum;
				}

				public List<AnswersEntity> getAnswers(){
					return this.answers;
				}

				public String getPaperId() {
					return paperId;
				}

				public void setPaperId(String paperId) {
					this.paperId = paperId;
				}

				public static class AnswersEntity {

					private String questionNo;
					private String answer;
					private String answerIds;
					private String questionId;

					public void setQuestionNo(String questionNo){
						this.questionNo = questionNo;
					}

					public void setAnswer(String answer){
						this.answer = answer;
					}

					public String getQuestionNo(){
						return this.questionNo;
					}

					public String getAnswer(){
						return this.answer;
					}

					public String getAnswerIds() {
						return answerIds;
					}

					public void setAnswerIds(String answerIds) {
						this.answerIds = answerIds;
					}

					public String getQuestionId() {
						return questionId;
					}

					public void setQuestionId(String questionId) {
						this.questionId = questionId;
					}

				}
			}

			public static class SubjectivesEntity {

				private int pageNum;
				/**
				 * Here AnswersEntity names SubjectivesEntity.AnswersEntity, whose item number is
				 * an int, so the exam and subjective answer lists are not interchangeable.
				 */
				private List<AnswersEntity> answers;

				public void setPageNum(int pageNum){
					this.pageNum = pageNum;
				}

				public void setAnswers(List<AnswersEntity> answers){
					this.answers = answers;
				}

				public int getPageNum(){
					return this.pageNum;
				}

				public List<AnswersEntity> getAnswers(){
					return this.answers;
				}

				public static class AnswersEntity {

					/**
					 * Unlike the exam answers' String questionNo, this item number is an int and
					 * defaults to 0 when unset.
					 */
					private int itemNo;
					private String answer;
					private String itemId;

					public void setItemNo(int itemNo){
						this.itemNo = itemNo;
					}

					public void setAnswer(String answer){
						this.answer = answer;
					}

					public int getItemNo(){
						return this.itemNo;
					}

					public String getAnswer(){
						return this.answer;
					}

					public String getItemId() {
						return itemId;
					}

					public void setItemId(String itemId) {
						this.itemId = itemId;
					}

				}
			}
		}
	}
}
