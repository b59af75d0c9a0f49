/*
 * Keeps the gift catalogue, medal list and gift animation data in step with the server.
 * doInBackground reads the stored gift-list type and the animation version, and seeds the goods
 * table from app resources when it is empty. It then sends a request whose reply comes back to
 * mHandler under code 10085. A reply with result "1" is passed to HanderGetDGiftListRs, which
 * replaces the goods and medal tables, reloads the static maps, stores the new type and starts
 * animation downloads. mGoodsMap and mMedalMap are static caches shared by every instance, filled
 * from the database only while they are empty.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GiftAnimService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.MedalService;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetDGiftListRq;
import com.pritero.showvideo.http.entity.GetDGiftListRs;
import com.pritero.showvideo.http.entity.GiftAnimEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 礼物处理类
 */
public class UyiRequestGiftList extends AsyncTask<LoginEntity, Object, Object> {
    /**
     * Preference key for the gift-list type. Its value is sent as the request's type, and it is
     * overwritten with the reply's type only after the goods table is saved.
     */
    private final String KEY_GIFT_VERSION = "key_gift_version";
    /**
     * Keyed by productid. A LinkedHashMap keeps the rows in the order the database returned them.
     */
    public static LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = new LinkedHashMap<String, GoodsListRsEntity>();
    public static HashMap<String, MedalEntity> mMedalMap = new HashMap<String, MedalEntity>();
    private Activity mActivity;
    /**
     * Retry counter shared by the recursive retry in doInBackground and the resave retries in the
     * inner task. It is reset to 0 after the third retry.
     */
    private int count = 0;
    private SharePreferenceSave mSharePreference;
    private GoodsListService mGoodsListService;
    private MedalService mMedalService;
    private GiftAnimService mGiftAnimService;
    private ImageLoader mImageLoader;
    private LoginEntity mLoginEntity;
    private DisplayImageOptions mOptions;
    private Handler mHandler;

    public UyiRequestGiftList(Activity at) {
        this.mActivity = at;
        mGoodsListService = new GoodsListService();
        mMedalService = new MedalService();
        mGiftAnimService = new GiftAnimService();
        mSharePreference = SharePreferenceSave.getInstance(at.getApplicationContext());
        mImageLoader = ImageLoader.getInstance();
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
        // Handler(Callback) binds to the Looper of the thread running this constructor, so the
        // constructor must run on a thread that has one.
        mHandler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 10085:
                        GetDGiftListRs mGetDGiftListRs = msg.getData().getParcelable("result");
                        // Any null reply, or one whose result is not "1", is dropped silently.
                        // Processing moves to a new AsyncTask so the database writes stay off the
                        // handler's thread.
                        if (mGetDGiftListRs != null && "1".equals(mGetDGiftListRs.result)) {
                            new HanderGetDGiftListRs().execute(mGetDGiftListRs);
                        }
                        break;

                    default:
                        break;
                }
                // Returning false also lets the Handler's own handleMessage run, which does
                // nothing by default.
                return false;
            }
        });
    }


    /**
     * If the cache already holds entries, it is returned as is. Otherwise it is filled from the
     * goods table, and for a duplicate productid the later row wins. An empty table leaves the map
     * empty, so the next call queries the database again.
     */
    public static LinkedHashMap<String, GoodsListRsEntity> getGiftList() {
        if (UyiRequestGiftList.mGoodsMap.size() > 0) {
            return UyiRequestGiftList.mGoodsMap;
        } else {
            GoodsListService mGoodsService = new GoodsListService();
            ArrayList<GoodsListRsEntity> list = mGoodsService.getGoodsList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    UyiRequestGiftList.mGoodsMap.put(list.get(i).productid, list.get(i));
                }
            }
        }
        return UyiRequestGiftList.mGoodsMap;
    }

    /**
     * Works the same way as getGiftList, but for medals keyed by medalid.
     */
    public static HashMap<String, MedalEntity> getMedalList() {
        if (UyiRequestGiftList.mMedalMap.size() > 0) {
            return UyiRequestGiftList.mMedalMap;
        } else {
            MedalService mMService = new MedalService();
            ArrayList<MedalEntity> list = mMService.getMedalList();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    UyiRequestGiftList.mMedalMap.put(list.get(i).medalid, list.get(i));
                }
            }
        }
        return UyiRequestGiftList.mMedalMap;
    }

    @Override
    protected Object doInBackground(LoginEntity... params) {
        // Only the first argument is used. If it is null or has no userid, the request is sent
        // with userid "-1".
        mLoginEntity = params[0];
        //是否第一次进行请求数据
        String mRoomSettingStatus = mSharePreference.getParameterSharePreference(KEY_GIFT_VERSION);
        // On the first run no type is stored, so "0" is saved and sent.
        if (KOStringUtil.getInstance().isNull(mRoomSettingStatus)) {
            mSharePreference.saveOnlyParameters(KEY_GIFT_VERSION, "0");
            mRoomSettingStatus = "0";
        }
        // The animation version defaults to "0" and is replaced by the first stored animation
        // row's gversion when that is non-empty. For example, stored rows with gversion "5"
        // produce a request gversion of "5".
        String mGVersion = "0";
        ArrayList<GiftAnimEntity> mGiftAnimList = mGiftAnimService.getGiftAnimList();
        if (mGiftAnimList != null && mGiftAnimList.size() > 0) {
            String giftversrion = mGiftAnimList.get(0).gversion;
            if (!TextUtils.isEmpty(giftversrion)) {
                mGVersion = giftversrion;
            }
        }

        // If goods rows exist, the request sends the stored type. If not, the table is seeded from
        // resources and the request sends "0" instead of the stored type.
        ArrayList<GoodsListRsEntity> mGoodsList = mGoodsListService.getGoodsList();
        if (mGoodsList != null && mGoodsList.size() > 0) {
            requestGetDGiftList(mRoomSettingStatus, mGVersion);
        } else {
            if (saveBaseInfoTODB(mActivity)) {
                requestGetDGiftList("0", mGVersion);
            } else {
                // A failed seed reruns the whole method, up to three times. After that, count is
                // reset, no request is sent, and only the memory cache load below runs.
                if (count < 3) {
                    count++;
                    return doInBackground(params);
                } else {
                    count = 0;
                }
            }
        }

        //初始化内存数据
        getGiftList();
        return null;
    }

    /**
     * Fills the request with the user id, the gift-list type, the animation version, the app
     * version and the channel id.
     */
    private void requestGetDGiftList(String version, String gversion) {
        GetDGiftListRq mGetDGiftListRq = new GetDGiftListRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetDGiftListRq.userid = mLoginEntity.userid;
        } else {
            mGetDGiftListRq.userid = "-1";
        }
        mGetDGiftListRq.type = version;
        mGetDGiftListRq.gversion = gversion;
        mGetDGiftListRq.version = UpdataVersionLogic.mCurrentVersion;
        mGetDGiftListRq.channelID = LocalInformation.getChannelId(mActivity);
        // Passes mHandler and 10085, the code the handler's switch checks for.
        new HttpMessage(mHandler, 10085, mGetDGiftListRq);
    }

    //数据库初始化数据
    private synchronized boolean saveBaseInfoTODB(Context cxt) {
        // Seeding happens only when the table is null or has fewer than 15 rows; with 15 or more
        // it returns true without writing. Each gift comes from a string-array resource: indices
        // 0–3 and 5–8 are copied and index 4 is not read. purl holds the matching drawable
        // resource id written as a decimal string.
        GoodsListService service = new GoodsListService();
        ArrayList<GoodsListRsEntity> goodsList = service.getGoodsList();
        if (goodsList == null || (goodsList != null && goodsList.size() < 15)) {
            ArrayList<GoodsListRsEntity> mGoodsList = new ArrayList<GoodsListRsEntity>();
            for (int i = 0; i < SaveBaseInfoToDB.mGifts.length; i++) {
                String[] mGiftsStrs = cxt.getResources().getStringArray(SaveBaseInfoToDB.mGifts[i]);
                GoodsListRsEntity entity = new GoodsListRsEntity();
                entity.productid = mGiftsStrs[0];
                entity.pname = mGiftsStrs[1];
                entity.pvalue = mGiftsStrs[2];
                entity.purl = String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[i]);
                entity.ptype = mGiftsStrs[3];
                entity.pdes = mGiftsStrs[5];
                entity.pcommission = mGiftsStrs[6];
                entity.sgifttype = mGiftsStrs[7];
                entity.pgintegral = mGiftsStrs[8];
                mGoodsList.add(entity);
            }
            return service.save(mGoodsList);
        }
        return true;
    }

    /**
     * Writes one server reply into the goods, medal and animation tables on a background thread.
     */
    class HanderGetDGiftListRs extends AsyncTask<GetDGiftListRs, Void, String> {
        @Override
        protected String doInBackground(GetDGiftListRs... params) {
            GetDGiftListRs mGetDGiftListRs = params[0];
            ArrayList<GoodsListRsEntity> list = mGetDGiftListRs.list;
            if (list != null && list.size() > 0) {
                // The goods table is replaced by delete-then-save. If either step fails, the same
                // reply is queued again in a new task, up to three times. Only after a successful
                // save is the cache reloaded, the reply's type stored and the downloads started.
                if (mGoodsListService.deleteAll()) {
                    if (mGoodsListService.save(mGetDGiftListRs.list)) {
                        if (mGoodsMap.size() > 0) {
                            mGoodsMap.clear();
                        }
                        getGiftList();
                        mSharePreference.saveOnlyParameters(KEY_GIFT_VERSION, mGetDGiftListRs.type);
                        downLoadAnimationRes(list);
                    } else {
                        if (count < 3) {
                            new HanderGetDGiftListRs().execute(mGetDGiftListRs);
                            count++;
                        } else {
                            count = 0;
                        }
                    }
                } else {
                    if (count < 3) {
                        new HanderGetDGiftListRs().execute(mGetDGiftListRs);
                        count++;
                    } else {
                        count = 0;
                    }
                }
            }
            ArrayList<MedalEntity> mList = mGetDGiftListRs.mlist;
            if (mList != null && mList.size() > 0) {
                // The save result is not checked here; the medal cache is cleared and reloaded
                // whenever the delete succeeds.
                if (mMedalService.deleteAll()) {
                    mMedalService.save(mList);
                    mMedalMap.clear();
                    getMedalList();
                }
            }

            // With no animation rows stored, the seven built-in entries are saved first. This
            // happens before the reply's animations are written.
            ArrayList<GiftAnimEntity> mGiftAnimList = mGiftAnimService.getGiftAnimList();
            if (mGiftAnimList == null || (mGiftAnimList != null && mGiftAnimList.size() <= 0)) {
                initGiftAnim();
            }
            ArrayList<GiftAnimEntity> gList = mGetDGiftListRs.glist;
            if (gList != null && gList.size() > 0) {
                // The reply's animations are saved under its gversion, and updateAllGiftAnimInfo
                // runs only when that save returns true.
                if (mGiftAnimService.save(mGetDGiftListRs.gversion, gList)) {
                    mGiftAnimService.updateAllGiftAnimInfo(mGetDGiftListRs.gversion);
                }
            }
            return "";
        }


        /**
         * For each gift with a ganimurl, the local path is the external files directory plus the
         * file name taken from the URL. A download task starts only when that file does not exist,
         * so files already on disk are never fetched again.
         */
        private void downLoadAnimationRes(ArrayList<GoodsListRsEntity> list) {
            for (int i = 0; i < list.size(); i++) {
                GoodsListRsEntity goodsListRsEntity = list.get(i);
                if (!TextUtils.isEmpty(goodsListRsEntity.ganimurl)) {
                    String resFolderPath = CommonData.getExternalFilesDir() + CommonData.getFileName(goodsListRsEntity.ganimurl);
                    File file = new File(resFolderPath);
                    if (!file.exists()) {
                        new DownBigAnimationRes().execute(goodsListRsEntity.ganimurl);
                    }
                }
            }
        }

        //初始化动画配置帧
        private void initGiftAnim() {
            // The two arrays are parallel by index. For example, gid "520" gets gtime "2400" and
            // its coordinates from the asset "520.xml" with newlines removed. Any exception, such
            // as a missing asset, aborts the whole seed before anything is saved.
            String[] mGiftAnimNames = new String[]{"99", "300", "520", "888", "1314", "3344", "9999"};
            String[] mGTime = new String[]{"2000", "2200", "2400", "2600", "2800", "3000", "3200"};
            try {
                ArrayList<GiftAnimEntity> list = new ArrayList<GiftAnimEntity>();
                for (int i = 0; i < mGiftAnimNames.length; i++) {
                    GiftAnimEntity entity = new GiftAnimEntity();
                    entity.gid = "" + mGiftAnimNames[i];
                    entity.gtime = mGTime[i];
                    entity.gcoordinate = CommonData.getInstance().convertStreamToString(mActivity.getResources().getAssets().open(mGiftAnimNames[i] + ".xml"))
                            .replaceAll("\n", "");
                    list.add(entity);
                }
                mGiftAnimService.save("0", list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * onPostExecute and onPreExecute only call super and add no behaviour.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }
}
