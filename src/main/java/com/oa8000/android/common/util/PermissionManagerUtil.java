/*
 * Loads menu permissions for one module and the flags of each menu item's child buttons. It uses
 * rows already in RankDB when there are any and otherwise fetches from the server in AsyncTasks.
 * getRankList fills menuList, getChildBtnRankList resolves each item's children, and getRankFlg
 * sends their function ids for a flag lookup whose result is merged into rankFlgMap. menuList,
 * subMenuList, rankFlgMap and count are shared by all these tasks; their onPostExecute steps run
 * on the main thread one after another. When count reaches the number of menu items, the callback
 * gets the merged map and menuList. getRankFlgMap is a separate path that looks up flags for a
 * given id string and calls back at once.
 */
package com.oa8000.android.common.util;

import android.os.AsyncTask;

import com.oa8000.android.App;
import com.oa8000.android.common.manager.BaseManager;
import com.oa8000.android.common.model.ObjectModel;
import com.oa8000.android.contact.manager.ContactManager;
import com.oa8000.android.diary.manager.DiaryManager;
import com.oa8000.android.meeting.manager.MeetingManager;
import com.oa8000.android.report.manager.ReportManager;
import com.oa8000.android.trace.manager.TraceManager;
import com.oa8000.android.util.RankDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PermissionManagerUtil{
    /**
     * Counts flag lookups that returned a non-null map. It is compared with menuList.size() to
     * tell when every menu item has finished.
     */
    int count = 0;
    protected List<ObjectModel> subMenuList = new ArrayList<ObjectModel>();
    /**
     * Collects flag results from all tasks. putAll overwrites equal keys, so a later result for a
     * key replaces an earlier one.
     */
    protected HashMap<String,ObjectModel> rankFlgMap = new HashMap<String,ObjectModel>() ;
    private List<ObjectModel> menuList= new ArrayList<ObjectModel>();
   

    private String modelType;

    private StartInitBottomMenuInterface startInitBottomMenuInterface;
    protected RankDB rankDB;

    public interface StartInitBottomMenuInterface{
        public void startInitButtomMenu(HashMap<String,ObjectModel> rankFlgMap,List<ObjectModel> menuList);
    }

    public PermissionManagerUtil(){
        // Sets rankDB before anything else runs; getRankList uses it without a null check.
        getRankDB();
    }



    //获得操作库
    public RankDB getRankDB() {
        rankDB = App.getApp().getRankDB();
        return rankDB;
    }

    //获得基础业务manager
    private BaseManager baseManager;
    /**
     * Synchronized because doInBackground of several tasks can call this from worker threads at
     * the same time, and they should all share one BaseManager.
     */
    public synchronized BaseManager getBaseManager() {
        if(baseManager == null){
            baseManager =  new BaseManager();
        }
        return baseManager;
    }

    public void setStartInitBottomMenuInterface(StartInitBottomMenuInterface startInitBottomMenuInterface) {
        this.startInitBottomMenuInterface = startInitBottomMenuInterface;
    }

    public void getRankFlgMap(final String functionIdListStr){
        // Unlike the child-button path, this result triggers the callback as soon as it arrives,
        // with no counting.
        new GetRankFlgMapTask().execute(functionIdListStr);

    }





    public class GetRankFlgMapTask extends AsyncTask<String,String,HashMap<String,ObjectModel>> {

        @Override
        protected HashMap<String,ObjectModel> doInBackground(String... params) {
            HashMap<String,ObjectModel> rankList = null;
            // An empty id string skips the server and yields an empty map, so the callback still
            // runs.
            if(!"".equals(params[0]))
                rankList = getBaseManager().getRankFlg(params[0],"");
            else
                rankList = new HashMap<String,ObjectModel>();
            return rankList;
        }

        @Override
        protected void onPostExecute(HashMap<String,ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                rankFlgMap.putAll(result);
                if(startInitBottomMenuInterface !=null)
                startInitBottomMenuInterface.startInitButtomMenu(rankFlgMap,menuList);

            }
        }

    }

    /**
     * 根据模块类型获取模块权限
     * @param modelType
     */
    public void getRankList(String modelType) {
        // Stored in a field because later onPostExecute steps read it to stamp each model with its
        // module type id.
        this.modelType = modelType;
        //先从数据库中取值
        menuList = rankDB.getRankData(modelType,"");
        // If nothing is cached and modelType matches none of the ids below, no task starts and the
        // callback never fires.
        if(menuList != null && !menuList.isEmpty()){
            //循环取subMenu
            getChildBtnRankList();
        }else{
            if(App.contactId.equals(modelType)){//通讯录业务种类ID
                new GetContactMenuRankList().execute();
            }else if(App.diaryId.equals(modelType)){//我的日志业务种类ID
                new GetDiaryMenuRankList().execute();
            }else if(App.meetingId.equals(modelType)){//我的会议业务种类ID
                new GetMeetingMenuRankList().execute();
            }else if(App.reportId.equals(modelType)){//文件上报业务种类ID
                new GetFileReportMenuRankList().execute();
            }else if(App.traceId.equals(modelType)){//轨迹类型的业务种类ID
                new GetTraceMenuRankList().execute();
            }else if(App.dispatchId.equals(modelType)){//文件上报业务种类ID  发文单
                // Dispatch and income share one task and differ only in the type argument: "1" for
                // dispatch, "0" for income.
                new GetReceiptDispatchMenuRankList("1").execute();
            }else if(App.incomeId.equals(modelType)){//文件上报业务种类ID  收文单
                new GetReceiptDispatchMenuRankList("0").execute();
            }
        }
    }

    //权限集合3
    private class GetTraceMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new TraceManager().getTraceMenuRankList("");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                // menuList is replaced before getChildBtnRankList walks it and before
                // GetRankFlgTask compares count with its size.
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);
                    objectModel.setModuleTypeId(App.traceId);
                    // The trace, receipt/dispatch and contact tasks delete any stored row for each
                    // function id. The diary, meeting and report tasks insert the rows instead.
                    rankDB.deleteData(objectModel.getFunctionId());
                }
                getChildBtnRankList();
            }
        }

    }

    //权限集合5
    private class GetReceiptDispatchMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {
        private String type;
        public GetReceiptDispatchMenuRankList(String type){
            this.type = type;
        }

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new TraceManager().getReceiptDispatchMenuRankList(type, "");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);
                    // Picks the module id from the stored modelType, because one task serves both
                    // the dispatch and income types.
                    if(App.dispatchId.equals(modelType)){
                        objectModel.setModuleTypeId(App.dispatchId);
                    }else if(App.incomeId.equals(modelType)){
                        objectModel.setModuleTypeId(App.incomeId);//保存类型ID
                    }
                    rankDB.deleteData(objectModel.getFunctionId());
                }
                getChildBtnRankList();
            }
        }

    }

    /**
     * 描述：获取我的日志业务种类功能权限
     *
     */
    private class GetDiaryMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new DiaryManager().getDiaryMenuRankList("");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);
                    objectModel.setModuleTypeId(modelType);//保存类型ID
                    rankDB.insertData(objectModel);
                }
                getChildBtnRankList();
            }
        }

    }


    /**
     * 描述：我的会议业务种类功能权限
     *
     */
    private class GetMeetingMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new MeetingManager().getMeetingMenuRankList("");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);

                    objectModel.setModuleTypeId(App.meetingId);//保存类型ID

                    // Each fetched item is saved to RankDB after being stamped with the meeting
                    // module id.
                    rankDB.insertData(objectModel);

                }
                getChildBtnRankList();
            }
        }

    }

    /**
     * 描述：通讯录业务种类功能权限
     *
     */
    private class GetContactMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new ContactManager().getAddressMenuRankList("");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);
                    objectModel.setModuleTypeId(modelType);//保存类型ID
                    rankDB.deleteData(objectModel.getFunctionId());
                }
                getChildBtnRankList();
            }
        }

    }

    /**
     *描述：文件上报权限
     */
    private class GetFileReportMenuRankList extends AsyncTask<String,String,List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return new ReportManager().getFileReportMenuRankList();
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            if (result != null) {
                menuList = result;
                for(int i= 0; i<menuList.size(); i++){
                    ObjectModel objectModel = menuList.get(i);

                    objectModel.setModuleTypeId(App.reportId);//保存类型ID

                    rankDB.insertData(objectModel);
                }
                getChildBtnRankList();
            }
        }

    }

    public void getChildBtnRankList(){
        // Each menu item starts exactly one GetRankFlgTask, either straight away from cached
        // children or after GetChildBtnRankListTask returns. That is what lets count reach
        // menuList.size(). Example: with 3 menu items, 2 cached and 1 fetched, 3 flag tasks start
        // and the callback fires on the third non-null result.
        for(ObjectModel objectModel:menuList){
            String parentId = objectModel.getFunctionId();
            // The shared field is overwritten for every item, but getRankFlg reads it
            // synchronously right after, so the ids sent belong to this item.
            subMenuList = rankDB.getRankData(parentId);
            if(subMenuList != null && !subMenuList.isEmpty()){
                //拿到需要flg

                getRankFlg();
            }else{
                new GetChildBtnRankListTask().execute(parentId);
            }
        }
    }

    public class GetChildBtnRankListTask extends AsyncTask<String, String, List<ObjectModel>> {

        @Override
        protected List<ObjectModel> doInBackground(String... params) {
            return getBaseManager().getChildBtnRankList(params[0], "");
        }

        @Override
        protected void onPostExecute(List<ObjectModel> result) {
            super.onPostExecute(result);
            // A failed request counts as an item without child buttons, so count still reaches
            // menuList.size().
            subMenuList = result != null ? result : new ArrayList<ObjectModel>();
            for(int i=0; i<subMenuList.size(); i++){
                //保存权限到数据库
                ObjectModel objectModel=subMenuList.get(i);
                // Fetched child rows go into RankDB, the same store the cached branch of
                // getChildBtnRankList reads by parent id.
                rankDB.insertData(objectModel);
            }
            getRankFlg();
        }

    }

    public void getRankFlg(){
        // Example: children with function ids a and b give "a;b;", with the trailing separator. No
        // children give "", which GetRankFlgTask turns into an empty map without calling the
        // server.
        String functionIdList="";
        for(ObjectModel objectModel:subMenuList){
            functionIdList += objectModel.getFunctionId()+";";
        }
        // The id string is built here on the calling thread, so later reassignment of the shared
        // subMenuList field does not change this lookup.
        new GetRankFlgTask(subMenuList).execute(functionIdList);
    }

    /**
     *描述：权限控制时需要查询的内容
     */
    public class GetRankFlgTask extends AsyncTask<String, String, HashMap<String,ObjectModel>> {

        /**
         * This field shadows the outer subMenuList, so inside the task the name refers to the list
         * passed to the constructor.
         */
        protected List<ObjectModel> subMenuList = new ArrayList<ObjectModel>();


        public GetRankFlgTask(List<ObjectModel> subMenuList){
            this.subMenuList =subMenuList;
        }



        @Override
        protected HashMap<String,ObjectModel> doInBackground(String... params) {
            HashMap<String,ObjectModel> rankList = null;
            if(!"".equals(params[0]))
                rankList = getBaseManager().getRankFlg(params[0],"");
            else
                rankList = new HashMap<String,ObjectModel>();
            return rankList;
        }

        @Override
        protected void onPostExecute(HashMap<String,ObjectModel> result) {
            super.onPostExecute(result);
            // A null result neither merges nor counts. In that case count stays below
            // menuList.size() and the callback does not fire for this load.
            if (result != null) {
                rankFlgMap.putAll(result);
                count++;
                if(count==menuList.size()){
                    if( startInitBottomMenuInterface!=null)
                      startInitBottomMenuInterface.startInitButtomMenu(rankFlgMap, menuList);
                }

            }
        }

    }

}
