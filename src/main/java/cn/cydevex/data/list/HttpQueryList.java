/*
 * Loads a paged list over HTTP and keeps the items in memory. refresh and queryMore both go
 * through doQuery, which builds a JSON body (header fields from the subclass, then the offset) and
 * runs one task. On success the response is parsed into items and appended or swapped in, and list
 * listeners are notified. Query-finish listeners are then told whether the request succeeded and
 * whether it was for the first page. mQueryTask being non-null marks a request in flight and is
 * the guard both entry points check.
 */
package cn.cydevex.data.list;

import com.obvalia.network.HttpEngine;
import com.obvalia.network.HttpTask;
import com.obvalia.network.ContextHolder;
import com.obvalia.utils.Logger;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class HttpQueryList extends ObservableList implements QueryList{
	
	protected HttpTask mQueryTask;
	private boolean mIsQueryMore;
	protected long mRespOffset;
	/**
	 * Set only from a successful response; either "more":1 or "more":true makes it true.
	 */
	private boolean mRespHasMore;

	protected final ArrayList<Object> mItems = new ArrayList<Object>();
	/**
	 * Stored in sets, so registering the same listener twice still gets it only one call per
	 * event.
	 */
	private final HashSet<QueryFinishListener> mOnQueryFinishListeners = new HashSet<QueryFinishListener>();
	private final HashSet<ClearListener> mOnClearListeners = new HashSet<ClearListener>();

	protected void addToList(Object item){
		mItems.add(item);
	}

	@Override
	public void cancelQuery() {
		if (null != mQueryTask) {
			mQueryTask.cancel();
			mQueryTask = null;
		}
	}

	/**
	 * 清空列表，包括内容、记录等
	 */
	public void clear() {
		mIsQueryMore = false;
		mRespHasMore = false;
		mRespOffset = 0;
		mItems.clear();
		
		cancelQuery();
		
		this.notifyListUpdate();
		// Iterating a copy lets a listener unregister itself inside onClear without breaking the
		// loop.
		ArrayList<ClearListener> listenerList = new ArrayList<ClearListener>(mOnClearListeners);
		for(ClearListener clearListener : listenerList){
			clearListener.onClear();
		}
	}

	protected void doQuery() {
		JSONObject postData = new JSONObject();
		fillXCHeaderInfo(postData);
		try {
			fillQueryBody(postData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		final String queryUrl = getQueryUrl(); 
		mQueryTask = new ContextHolder(queryUrl,getHttpEngine(),postData,new HttpTask.TaskListener(){

			@Override
			public void onTaskFinish(HttpTask task){
				// Cleared before the result is handled so that listeners notified below can start
				// a new refresh or queryMore straight away.
				mQueryTask = null;
				HttpEngine.Result result = task.m_result;
					if(result._succ){
						handleQuerySuccResult(result._data);
					}
					else{
						handleQueryErrorResult(result.errMsg());
					}

				notifyQueryFinish(task.m_result._succ,task.m_result.errMsg());
			}} );
		
		mQueryTask.execute();
	}
	
	protected abstract void fillXCHeaderInfo(JSONObject postData);
	protected abstract String getQueryUrl();
	protected abstract HttpEngine getHttpEngine();
	
	protected void fillQueryBody(JSONObject postData) throws JSONException {
		// A refresh always sends 0; a load-more sends the offset from the last response, e.g. a
		// first page that returned "offset":20 makes the next queryMore send 20.
		postData.put("offset", mIsQueryMore?getQueryMoreOffset():0L);
	}
	
	protected abstract void handleQueryErrorResult(String errMsg);
	
	protected void handleQuerySuccResult(JSONObject result){
		if(result.has("ext")){
			parseExtension(result.optJSONObject("ext"));
		}
		
		// Only a refresh replaces the list; a load-more appends to what is already there.
		if(!mIsQueryMore){
			mItems.clear();
		}
		
		JSONObject ent;
		// The paging fields and items may sit under "ent" or at the top level of the response;
		// both shapes are accepted.
		if(result.has("ent")){
			ent = result.optJSONObject("ent");
			parseNotItemEntityBeforeItems(ent);
		}
		else{
			ent = result;
			parseNotItemEntityBeforeItems(ent);
		}
		
		mRespOffset = ent.optLong("offset");
		int moreInt = ent.optInt("more");
		mRespHasMore = (moreInt == 1) || ent.optBoolean("more");
		
		Logger.i("more = " + mRespHasMore);
		
		JSONArray array;
		// "items" takes priority; "list" is read only when "items" is absent.
		if(ent.has("items")){
			array = ent.optJSONArray("items");
		}
		else{
			array = ent.optJSONArray("list");
		}
		
		if(null != array){
			JSONObject jsonObj;
			for(int i=0; i<array.length(); i++){
				jsonObj = array.optJSONObject(i);
				if(null == jsonObj){
					continue;
				}
				
				Object item = parseItem(jsonObj);
				if(null == item){
					continue;
				}
				
				// Duplicates are decided by the subclass, so overlapping pages do not produce
				// repeated rows.
				if(!alreadyContainsItem(item)){
					addToList(item);
				}
			}
		}

		notifyListUpdate();
	}
	
	protected abstract boolean alreadyContainsItem(Object item);
	
	protected abstract Object parseItem(JSONObject objRecv);
	
	protected void parseNotItemEntityBeforeItems(JSONObject ent){
		
	}
	
	protected void parseExtension(JSONObject extJson){
		
	}
	
	@Override
	public Object itemAt(int i){
		// Out-of-range indexes, negative ones included, give null instead of throwing.
		if(i < 0 || i >= mItems.size()){
			return null;
		}
		
		return mItems.get(i);
	}
	
	@Override
	public int itemCount(){
		return mItems.size();
	}
	
	@Override
	public boolean hasMore(){
		return mRespHasMore;
	}
	
	protected long getQueryMoreOffset(){
		return mRespOffset;
	}
	
	protected boolean isQueryMore(){
		return mIsQueryMore;
	}
	
	protected void notifyQueryFinish(boolean succ,String errMsg){
		ArrayList<QueryFinishListener> listCopy = new ArrayList<QueryFinishListener>(mOnQueryFinishListeners);
		// Page-ness is derived from the mode of the finished request, since mIsQueryMore is
		// changed only when a new query starts.
		boolean firstPage = !mIsQueryMore;
		for(QueryFinishListener listener : listCopy){
			listener.onQueryFinish(succ, firstPage, errMsg);
		}
	}

	@Override
	public void queryMore() {
		// A refresh that is in flight gets cancelled in favour of loading more; if a load-more is
		// already running, this call does nothing.
		if(null != mQueryTask && !mIsQueryMore){
			cancelQuery();
		}
		
		if(null == mQueryTask){
			mIsQueryMore = true;
			
			doQuery();
		}
	}

	@Override
	public void refresh() {
		// The reverse of queryMore: a running load-more is cancelled, while a refresh that is
		// already running is left to finish and this call is ignored.
		if(null != mQueryTask && mIsQueryMore){
			cancelQuery();
		}
		
		if(null == mQueryTask){
			mIsQueryMore = false;
			
			doQuery();
		}
	}
	
	protected void onRefreshClearExtension(){
		
	}

	@Override
	public void registerOnQueryFinishListener(QueryFinishListener listener) {
		mOnQueryFinishListeners.add(listener);
	}
	
	@Override
	public void registerOnClearListener(ClearListener listener){
		mOnClearListeners.add(listener);
	}
	
	@Override
	public void unregisterOnClearListener(ClearListener listener){
		mOnClearListeners.remove(listener);
	}

	@Override
	public void unregisterOnQueryFinishedListener(QueryFinishListener listener) {
		mOnQueryFinishListeners.remove(listener);
	}
}
