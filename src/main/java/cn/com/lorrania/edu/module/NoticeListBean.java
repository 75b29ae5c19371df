/*
 * Groups one page of notices with a nested Page that carries the unread count.
 */
package cn.com.lorrania.edu.module;

import java.util.List;

/**
 * 封装页面通知数据bean
 */
public class NoticeListBean {

	private Page page;                         // 分页
	private List<NoticeInfoBean> list;             // 通知消息数据

	/**
	 * Page is an inner, non-static class, so creating one needs an enclosing NoticeListBean, as in
	 * listBean.new Page().
	 */
	public class Page {
		private Long unreadNotice;              // 通告未读数量

		public Long getUnreadNotice() {
			// A count that was never set comes back as 0 instead of null.
			return unreadNotice == null ? 0 : unreadNotice;
		}

		public void setUnreadNotice(Long unreadNotice) {
			this.unreadNotice = unreadNotice;
		}
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<NoticeInfoBean> getList() {
		return list;
	}

	public void setList(List<NoticeInfoBean> list) {
		this.list = list;
	}
}
