package cn.cydevex.data.list;

/**
 * 定义列表拉取数据过程，如分页等操作。
 */
public interface QueryList {

	boolean hasMore();

	int itemCount();

	/**
	 * In HttpQueryList this asks for the next page starting at the offset from the last response.
	 */
	void queryMore();

	void cancelQuery();

	void refresh();

	/**
	 * Finish listeners are called after every query, whether it succeeded or failed.
	 */
	void registerOnQueryFinishListener(QueryFinishListener listener);

	void unregisterOnQueryFinishedListener(QueryFinishListener listener);

	void registerOnListUpdateListener(ObservableList.ListUpdateListener listener);

	void unregisterOnListUpdateListener(ObservableList.ListUpdateListener listener);

	void registerOnClearListener(ClearListener listener);

	void unregisterOnClearListener(ClearListener listener);

	public interface QueryFinishListener {

		/**
		 * 查询结束时发生回调
		 * @param succ 是否成功
		 * @param firstPage 是否是第一页
		 * @param errMsg 错误信息
		 */
		void onQueryFinish(boolean succ, boolean firstPage, String errMsg);
	}

	public interface ClearListener{

		/**
		 * Called after clear() has emptied the list and cancelled any running query.
		 */
		void onClear();
	}
}
