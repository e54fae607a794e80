/*
 * Keeps the local table of news columns (Dingyue_list rows, looked up by classid) in step with the
 * server's column list, and answers the queries that column editing and the tab bar use.
 * refreshColumns returns the current subscribed columns at once, then fetchDingyueList sends the
 * request. On success the observer does several steps in order. It restores a backup if the table
 * is empty. It creates, updates, retypes or deletes rows to match the server. It shifts orders
 * around new columns, then reports through the callback. The table is mirrored as JSON in shared
 * preferences by backupColumns after reorders, subscription changes and refreshes that change
 * rows. The flag, noLogin, defult, isNew and type fields decide which queries see each column.
 */
package cn.com.elrotor.mobile.xhnnews.dingyue;

import android.content.Context;
import android.text.TextUtils;

import cn.com.elrotor.composebase.rxbus.RxBus;
import cn.com.elrotor.composebase.utils.GsonUtils;
import cn.com.elrotor.mobile.base.application.BaseApplication;
import cn.com.elrotor.mobile.base.model.BaseModel;
import cn.com.elrotor.mobile.base.model.NoRefreshCallbackInterface;
import cn.com.elrotor.mobile.common.api.CgiNewsListApiInterface;
import cn.com.elrotor.mobile.common.api.QxrmtApiInterface;
import cn.com.elrotor.mobile.common.beans.DingyueListBean;
import cn.com.elrotor.mobile.common.beans.Dingyue_parent;
import cn.com.elrotor.mobile.common.db.NewsDBHelper;
import cn.com.elrotor.mobile.common.db.tables.Dingyue_list;
import cn.com.elrotor.mobile.common.preferencefile.SharedPreferencesTools;
import cn.com.elrotor.mobile.common.rxbusevent.ShowNewColumnEvent;
import cn.com.elrotor.mobile.network.beans.BaseBean;
import cn.com.elrotor.mobile.network.environment.EnvironmentActivity;
import cn.com.elrotor.mobile.network.observer.NetworkObserver;
import cn.com.elrotor.mobile.network.xhn.CgiApi;
import cn.com.elrotor.mobile.network.xhncloud.ApixhncloudApi;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import io.reactivex.Observable;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DingyueListModel extends BaseModel {

	/**
	 * 把全部栏目备份到本地
	 */
	private static void backupColumns(Context context) {
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		// An empty table still writes the JSON of an empty list; only a null query result skips
		// the write.
		List<Dingyue_list> allColumns = daoColumn.queryForAll();
		if (allColumns==null){
			return;
		}
		SharedPreferencesTools.setColumnBackup(context,new Gson().toJson(allColumns));
	}

	/**
	 * 把栏目的新标志清除
	 */
	public static void clearNewFlags(Context context) {
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		// Every row with isNew 1 is reset to 0, one update per row; the JSON backup is not
		// rewritten here.
		List<Dingyue_list> qingchuList = daoColumn.queryForEq("isNew",1);
		if (qingchuList!=null){
			for (int i=0;i<qingchuList.size();i++){
				Dingyue_list temp = qingchuList.get(i);
				temp.setIsNew(0);
				daoColumn.update(temp);
			}
		}
	}

	/**
	 * 按标题查找栏目
	 */
	public static Dingyue_list findByTitle(Context context, String title) {
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		List<Dingyue_list> findByTitle = daoColumn.queryForEq("title",title);
		Dingyue_list list = null;
		// When several rows share the title, the first one the query returns is used; no match
		// gives null.
		if (findByTitle!=null&&findByTitle.size()>0){
			list = findByTitle.get(0);
		}
		return list;
	}

	/**
	 * 获取栏目编辑中-已订阅的栏目
	 */
	public static ArrayList<Dingyue_list> getSubscribedColumns(Context context) {
		ArrayList<Dingyue_list> subscribedColumns = new ArrayList<>();
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		try {
			// The list is built in two blocks: first every flag-1 row sorted by orders, then
			// flag-0 rows with noLogin 1 sorted by dingyue_orders. A SQLException keeps whatever
			// was already added.
			subscribedColumns.addAll(daoColumn.queryBuilder().orderBy("orders", true).where().eq("flag", 1).query());
			subscribedColumns.addAll(daoColumn.queryBuilder().orderBy("dingyue_orders", true).where().eq("flag", 0)
					.and().eq("noLogin", 1).query());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return subscribedColumns;
	}

	/**
	 * 获取某个类型的栏目
	 */
	public static ArrayList<Dingyue_list> getColumnsByType(Context context, String type) {
		ArrayList<Dingyue_list> subscribedColumns = null;
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		try {
			// Only flag-0 rows of the given type with noLogin 0 are returned, sorted by orders; a
			// SQLException or null result gives an empty list.
			subscribedColumns = (ArrayList<Dingyue_list>) daoColumn.queryBuilder().orderBy("orders", true).where().eq("noLogin",0)
					.and().eq("flag", 0).and().eq("type",type).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (subscribedColumns==null){
			subscribedColumns=new ArrayList<>();
		}
		return subscribedColumns;
	}

	/**
	 * 创建默认栏目
	 */
	public static ArrayList<Dingyue_list> createDefaultColumns() {
		// Four fixed columns with orders 1 to 4, all with noLogin and defult 1; the first three
		// have flag 1 and the last has flag 0.
		ArrayList<Dingyue_list> defaultColumns = new ArrayList<>();
		Dingyue_list dingyue_list;
		dingyue_list = new Dingyue_list();
		dingyue_list.setClassid(1);
		dingyue_list.setDefult(1);
		dingyue_list.setFlag(1);
		dingyue_list.setLbo("2328");
		dingyue_list.setNoLogin(1);
		dingyue_list.setOrders(1);
		dingyue_list.setTitle("头条");
		defaultColumns.add(dingyue_list);

		dingyue_list = new Dingyue_list();
		dingyue_list.setClassid(2643);
		dingyue_list.setDefult(1);
		dingyue_list.setFlag(1);
		dingyue_list.setLbo("");
		dingyue_list.setNoLogin(1);
		dingyue_list.setOrders(2);
		dingyue_list.setTitle("精选");
		defaultColumns.add(dingyue_list);

		dingyue_list = new Dingyue_list();
		dingyue_list.setClassid(2388);
		dingyue_list.setDefult(1);
		dingyue_list.setFlag(1);
		dingyue_list.setLbo("2718");
		dingyue_list.setNoLogin(1);
		dingyue_list.setOrders(3);
		dingyue_list.setTitle("长沙");
		defaultColumns.add(dingyue_list);

		dingyue_list = new Dingyue_list();
		dingyue_list.setClassid(2692);
		dingyue_list.setDefult(1);
		dingyue_list.setFlag(0);
		dingyue_list.setLbo("");
		dingyue_list.setNoLogin(1);
		dingyue_list.setOrders(4);
		dingyue_list.setTitle("湘江");
		defaultColumns.add(dingyue_list);

		return defaultColumns;
	}


	/**
	 * 拉取订阅列表
	 */
	public static void fetchDingyueList(NetworkObserver<DingyueListBean> networkObserver) {
		// sIsXinhunan picks the backend: the CGI service, with an action chosen by the demo
		// switch, or the cloud API with type set to news. Both paths subscribe the same observer,
		// and a null Observable means no request is sent from here.
		if (BaseApplication.sIsXinhunan) {
			Map<String, String> map =  CgiApi.getCommonParams();
			if (!EnvironmentActivity.isDingyueDemoEnabled()) {
				map.put("action", "get_dingyue_all");
			} else {
				map.put("action", "get_dingyue_all_demo");
			}
			Observable<DingyueListBean> observable = CgiApi.getService(CgiNewsListApiInterface.class).getDingyueList(map);
			if (observable != null) {
				observable.subscribe(networkObserver);
			}
		} else {
			Map<String, String> map =  ApixhncloudApi.getCommonParams();
			map.put("type", "news");
			Observable<DingyueListBean> observable = ApixhncloudApi.getService(QxrmtApiInterface.class).getDingyueList(map);
			if (observable != null) {
				observable.subscribe(networkObserver);
			}
		}
	}

	/**
	 * 获取栏目编辑中-按分类分组的栏目
	 */
	public static ArrayList<Dingyue_parent> getParentColumns(Context context) {
		ArrayList<Dingyue_parent> list = new ArrayList<>();
		try {
			RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
			// One Dingyue_parent is made per stored column type, in stored order. A type with no
			// rows still yields a parent. Its rows are sorted by orders.
			String[] types = SharedPreferencesTools.getColumnTypes(context);
			for(int i=0; i<types.length; i++) {
				Dingyue_parent parent = new Dingyue_parent();
				parent.setType(types[i]);
				List<Dingyue_list> dingyues = daoColumn.queryBuilder().orderBy("orders", true)
						.where()
						.eq("type", types[i])
						.query();
				if(dingyues != null) {
					// The parent is marked new when any row of its type has isNew 1.
					List<Dingyue_list> isNew = daoColumn.queryBuilder().orderBy("orders", true)
							.where()
							.eq("type", types[i])
							.and()
							.eq("isNew",1)
							.query();
					if(isNew!=null&&isNew.size()>0){
						parent.setIsNew(1);
					}
					parent.setDingyueList(dingyues);
				}
				list.add(parent);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 查询是否有新栏目出现了
	 */
	public static boolean hasNewColumns(Context context) {
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		String[] types = SharedPreferencesTools.getColumnTypes(context);
		try {
			// Only rows outside the first stored type count, so new columns in the first category
			// do not make this true.
			List<Dingyue_list> qitaDingyueList = daoColumn.queryBuilder()
					.where()
					.ne("type",types[0])
					.and()
					.eq("isNew",1)
					.query();
			if (qitaDingyueList!=null&&qitaDingyueList.size()>0){
				return true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * 构建栏目
	 */
	private static Dingyue_list buildColumn(DingyueListBean.Channel channel, String className) {
		Dingyue_list dingyue_list = new Dingyue_list();
		// Integer.valueOf throws NumberFormatException if the server's classid is not numeric
		// text.
		dingyue_list.setClassid(Integer.valueOf(channel.classid));
		dingyue_list.setTitle(channel.title);
		dingyue_list.setLbo(channel.lbo);
		if (!TextUtils.isEmpty(channel.image))
			dingyue_list.setImage(channel.image);//[栏目图片]
		dingyue_list.setOrders(channel.orders);
		// A missing dingyue_orders falls back to orders, so a column's subscribed position starts
		// at its server position.
		if (channel.dingyue_orders!=null){
			dingyue_list.setDingyueOrders(channel.dingyue_orders);
		} else {
			dingyue_list.setDingyueOrders(channel.orders);
		}

		dingyue_list.setFlag(channel.flag);//[默认栏目不显示在编辑栏目中]
		dingyue_list.setDefult(channel.defult);//[默认订阅]
		dingyue_list.setType(className);//[每个className里有个data数组]
		// isArea and noLogin are copied only when the server sends them; otherwise this method
		// leaves them unset.
		if (channel.isArea!=null){
			dingyue_list.setIsArea(channel.isArea);//[县区，县区频道之类]
		}
		if (channel.noLogin!=null){
			dingyue_list.setNoLogin(channel.noLogin);//[游客状态也存在的栏目]
		}
		dingyue_list.setFrom(channel.from);
		dingyue_list.class_type = channel.class_type;
		dingyue_list.url = channel.url;

		return dingyue_list;
	}


	/**
	 * 取回栏目的本地备份
	 */
	private static void restoreColumnBackup(Context context) {
		String backupString = SharedPreferencesTools.getColumnBackup(context);
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		long noLoginColumnCount = daoColumn.countOf();
		// countOf covers the whole table, so a restore only fills an empty table. It also needs
		// the user to have reordered columns and a non-empty backup string; rows are then created
		// exactly as stored.
		if (noLoginColumnCount == 0 && SharedPreferencesTools.ifLanmuSeted(context) && !TextUtils.isEmpty(backupString)) {//只有在栏目顺序被用户操作过的时候，才恢复备份
			ArrayList<Dingyue_list> dingyueListBackups = GsonUtils.fromJson(backupString, new TypeToken<List<Dingyue_list>>() {
			}.getType());
			for (Dingyue_list dingyue_list:dingyueListBackups){
				daoColumn.create(dingyue_list);
			}
		}
	}

	/**
	 * 保存栏目位置
	 */
	public static void saveColumnOrder(Context context,List<Dingyue_list> subscribedColumns, List<Dingyue_list> toBeDeleted) {
		int currentOrder;
		if (subscribedColumns != null && subscribedColumns.size() > 0) {
			RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);

			// Non-default rows are numbered one after another from 0 or from -999999, depending on
			// sIsXinhunan. Flag-1 rows are skipped and keep their value. Example with sIsXinhunan
			// false: three non-default columns get -999999, -999998 and -999997.
			currentOrder = BaseApplication.sIsXinhunan ? 0 : -999999;
			for (int i = 0; i < subscribedColumns.size(); i++) {
				//只操作不是默认的频道
				Dingyue_list dingyue_list = subscribedColumns.get(i);
				if (dingyue_list.getFlag() == 1) {
					continue;
				}
				// This dingyue_orders is the key getSubscribedColumns sorts non-default subscribed
				// rows by.
				dingyue_list.setDingyueOrders(currentOrder);
				daoColumn.update(dingyue_list);
				currentOrder++;
			}
			// toBeDeleted rows are written back as the caller changed them; nothing is removed
			// from the table here.
			if (toBeDeleted!=null){
				for (int i = 0; i < toBeDeleted.size(); i++) {
					Dingyue_list dingyue_list = toBeDeleted.get(i);
					daoColumn.update(dingyue_list);
				}
			}
			// With a null or empty subscribed list nothing is stored, marked or backed up, even if
			// toBeDeleted has rows.
			SharedPreferencesTools.setLanmuSeted(context);
			backupColumns(context);

		}
	}


	/**
	 * 订阅或取消订阅一个子栏目
	 */
	public static int saveColumn(Context context,Dingyue_list selectedColumn) {
		// Returns -1 without writing when the column's noLogin is 0 and exactly five columns are
		// subscribed; otherwise it returns update's row count.
		if (selectedColumn.getNoLogin()==0&&getSubscribedColumns(context).size()==5){ //如果是想取消订阅并且已经订阅5个了，就不让取消
			return -1;
		}
		RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
		if (selectedColumn.getNoLogin() == 1) { //订阅
			//排到已订阅栏目的最后
			try {
				// Takes the flag-0 subscribed row with the highest dingyue_orders and places the
				// column one after it, e.g. 7 gives 8. With no such row, or on a SQLException, the
				// column keeps its own dingyue_orders.
				List<Dingyue_list> dingyue_lists = daoColumn.queryBuilder().limit(1L).orderBy("dingyue_orders", false)
						.where().eq("noLogin", 1).and().eq("flag", 0).query();
				if (dingyue_lists != null && dingyue_lists.size() > 0) {
					selectedColumn.setDingyueOrders(dingyue_lists.get(0).getDingyueOrders() + 1);
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		SharedPreferencesTools.setLanmuSeted(context);
		backupColumns(context);
		return daoColumn.update(selectedColumn);
	}


	public ArrayList<Dingyue_list> refreshColumns(Context context, final NoRefreshCallbackInterface<BaseBean> callback) {
		// Refreshed data only reaches the caller through the callback; the returned list is the
		// state before the request.
		final ArrayList<Dingyue_list> subscribedColumns = getSubscribedColumns(context);

		NetworkObserver<DingyueListBean> networkObserver = new NetworkObserver<DingyueListBean>(this) {
			@Override
			public void onSuccess(DingyueListBean dingyueListRusult) {
				// Restoring before countOf means restored rows make isFirstTime false, so server
				// columns missing from the backup are marked new.
				restoreColumnBackup(context);//若本地没有数据，且用户曾经进行过栏目排序，则把栏目的顺序恢复为用户之前所排的

				int newVersion = dingyueListRusult.version;
				int oldVersion = SharedPreferencesTools.getColumnVersion(context);
				// A stored version of 1 never counts as changed. Example: old 3 and new 5 gives
				// true; old 1 and new 5 gives false; 5 and 5 gives false. The new version is saved
				// before the data is checked.
				boolean isOldVersionChanged = oldVersion != 1 && newVersion > oldVersion;
				SharedPreferencesTools.setColumnVersion(context,newVersion);
				boolean isColumnSeted = SharedPreferencesTools.ifLanmuSeted(context);

				String columnTypeString = "";

				boolean needListSave = false;//栏目是否有变化，需要备份
				boolean hasNewColumns = false;
				List<Dingyue_list> wholeColumnsFromServer = new ArrayList<>();
				RuntimeExceptionDao<Dingyue_list, Integer> daoColumn = NewsDBHelper.getInstance(context).getRuntimeDao(Dingyue_list.class);
				long countOf = daoColumn.countOf();
				// On a first fill from an empty table no column is marked new.
				boolean isFirstTime = countOf == 0;

				List<DingyueListBean.ChannelCategory> data = dingyueListRusult.data;
				// A null data list returns without touching the table or calling the callback's
				// onSuccess or onNoRefresh.
				if (data==null) {
					return;
				}
				for (DingyueListBean.ChannelCategory channelCategory : data) {

					//拼接栏目分类字符串
					String className = channelCategory.name;
					// Builds the comma-separated type list that setColumnType stores; categories
					// with empty names add no name.
					if (!TextUtils.isEmpty(className)) {
						columnTypeString += className;
						if (dingyueListRusult.data.indexOf(channelCategory) != dingyueListRusult.data.size() - 1)
							columnTypeString += ",";
					}
					//将channelCategory.data的全部数据拷贝到wholeColumnsFromServer
					List<DingyueListBean.Channel> channelList = channelCategory.data;
					for (DingyueListBean.Channel channel : channelList){
						Dingyue_list dingyue_list = buildColumn(channel,className);
						wholeColumnsFromServer.add(dingyue_list);
						// A.如果本地数据库没有这个栏目则新建
						// B.否则比较单个数据判断是否更新这个栏目
						Dingyue_list querydingyue_list = daoColumn.queryForId((int) dingyue_list.getClassid());
						if (querydingyue_list == null) {
							needListSave = true;
							int getFromNoLoginList = dingyue_list.getDefult();
							if (getFromNoLoginList == 1) {//默认订阅
								dingyue_list.setNoLogin(1);
							}
							if (!isFirstTime) {//第一次-不标new
								dingyue_list.setIsNew(1);
								hasNewColumns = true;
							}
							daoColumn.create(dingyue_list);
						} else {
							// isSame decides whether anything changed; equal rows are not written.
							if (!querydingyue_list.isSame(dingyue_list)) {
								needListSave = true;
								//非默认栏目
								if (!(dingyue_list.getFlag() == 1 || querydingyue_list.getFlag() == 1)) {
									if (dingyue_list.getDefult() == 1 && querydingyue_list.getDefult() == 0 && querydingyue_list.getNoLogin() == 0) {
										dingyue_list.setNoLogin(1);//新增游客订阅栏目
									} else if (dingyue_list.getDefult() == 0 && querydingyue_list.getDefult() == 1 && querydingyue_list.getNoLogin() == 1 && (!isColumnSeted || isOldVersionChanged)) {
										dingyue_list.setNoLogin(0);//删除游客订阅栏目,但不删除老用户的订阅栏目
									} else {
										dingyue_list.setNoLogin(querydingyue_list.getNoLogin());//保持原订阅状态
									}

									// The user's dingyue_orders is kept unless they never
									// reordered or the version rose; then the server orders value
									// is used.
									if (isColumnSeted && !isOldVersionChanged) {
										dingyue_list.setDingyueOrders(querydingyue_list.getDingyueOrders());//保留原排序
									} else {
										dingyue_list.setDingyueOrders(dingyue_list.getOrders());
									}

								} else {
									// When either side has flag 1, noLogin is taken straight from
									// defult, and dingyue_orders stays as buildColumn set it.
									dingyue_list.setNoLogin(dingyue_list.getDefult());
								}

								// buildColumn never sets isNew, so it is copied from the stored
								// row.
								dingyue_list.setIsNew(querydingyue_list.getIsNew());//保留新栏目标记

								daoColumn.update(dingyue_list);
							}
						}
					}
					//清除已不在该分类中的栏目的分类
					List<Dingyue_list> currentList = daoColumn.queryForEq("type",className);//该分类的频道
					// The scan runs only when the table holds more rows of this type than the
					// server listed. Unlisted rows get an empty type instead of being deleted,
					// which drops them from type queries.
					if (currentList != null && currentList.size() > channelList.size()) {
						for (int j = 0; j < currentList.size(); j++) {
							Dingyue_list list_model = currentList.get(j);
							boolean shouldDelete = true;
							for (int k = 0; k < channelList.size(); k++) {
								if (Integer.parseInt(channelList.get(k).classid) == list_model.getClassid()) {
									shouldDelete = false;
									break;
								}
							}
							if (shouldDelete) {
								list_model.setType("");
								daoColumn.update(list_model);
								needListSave = true;
							}
						}
					}
				}
				//删除服务端已不存在的栏目
				List<Dingyue_list> allCulumns = daoColumn.queryForAll();
				for (Dingyue_list tempDyllist:allCulumns){
					boolean hasOne = false;
					for (Dingyue_list temp:wholeColumnsFromServer){
						if (tempDyllist.getClassid()==temp.getClassid()){
							hasOne=true;
						}
					}
					if (!hasOne){
						daoColumn.delete(tempDyllist);
					}
				}
				SharedPreferencesTools.setColumnType(context,columnTypeString);


				boolean hasOrderChagnedBecauseNoLoginDingyueHasKill = false;

				List<Dingyue_list> newatcolumns = new ArrayList<>();
				newatcolumns.addAll(getSubscribedColumns(context));//当前订阅过的所有频道
				//新栏目与已订阅栏目排序相同时，把其后的栏目排序后移
				if (hasNewColumns) {
					// Only subscribed rows take part, so a new column that is not subscribed
					// shifts nothing. Each shift is written at once, and later new rows compare
					// against the shifted values.
					for (int i = 0; i < newatcolumns.size(); i++){
						Dingyue_list temp = newatcolumns.get(i);
						if (temp.getIsNew()==1){
							int currentOrder = temp.getDingyueOrders();
							for (int j=0;j<newatcolumns.size();j++){
								Dingyue_list tempdyl = newatcolumns.get(j);
								// When a new column shares its dingyue_orders with another
								// subscribed column, every later non-new column from that index on
								// is moved back by one. Example: new column at 3 and others
								// at 3, 4, 5 become 4, 5, 6.
								if (tempdyl.getDingyueOrders()==currentOrder&&tempdyl.getClassid()!=temp.getClassid()){//排序相同且id不同的栏目
									for (int t=j;t < newatcolumns.size();t++){
										Dingyue_list temp4insert = newatcolumns.get(t);
										if (temp4insert.getClassid()!=temp.getClassid()&&temp4insert.getIsNew()==0){
											hasOrderChagnedBecauseNoLoginDingyueHasKill=true;
											needListSave = true;
											temp4insert.setDingyueOrders(temp4insert.getDingyueOrders()+1);
											daoColumn.update(temp4insert);
										}
									}
									break;
								}
							}
						}
					}
					// A shift counts as a user reorder, so later refreshes keep dingyue_orders
					// instead of resetting them to orders.
					if (hasOrderChagnedBecauseNoLoginDingyueHasKill){
						SharedPreferencesTools.setLanmuSeted(context);
					}
					newatcolumns.clear();
					List<Dingyue_list> update_newatcolumns = getSubscribedColumns(context);//再次获取订阅栏目
					newatcolumns.addAll(update_newatcolumns);
				}


				// needListSave also selects the callback: onSuccess when any row changed,
				// onNoRefresh otherwise.
				if (needListSave) {
					backupColumns(context);
				}

				if (hasNewColumns) {
					// The ShowNewColumnEvent is posted on RxBus even when there is no callback.
					RxBus.getDefault().post(new ShowNewColumnEvent());
				}
				if (callback != null) {
					if (needListSave) {
						callback.onSuccess(dingyueListRusult);
					} else {
						callback.onNoRefresh();
					}
				}
			}

			@Override
			public void onFailure(BaseBean errorBean) {
				// Failure and completion are passed to the callback as is; the table is not
				// touched.
				if (callback != null) {
					callback.onFailure(errorBean);
				}
			}

			@Override
			public void onFinish() {
				if (callback != null) {
					callback.onFinish();
				}
			}
		};
		fetchDingyueList(networkObserver);
		return subscribedColumns;
	}

}
