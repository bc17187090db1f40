/*
 * Splash screen that extracts bundled H5 zip packages from assets into app storage, then opens the
 * main H5 package. Each ConstantsFlavors.H5_NAME_PATH_MAP entry goes through copyFile on an io
 * thread. On success a completion flag and version code are stored. The main package then picks
 * the target: MainUIActivity when its tab_config.json exists, otherwise OpenH5Activity on
 * views/index.html. Any copy failure clears the flag instead.
 */
package cn.pelteno.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.pelteno.common.ConstantsFlavors;
import cn.pelteno.common.R;
import cn.pelteno.common.container.MainUIActivity;
import cn.pelteno.common.model.H5Model;
import cn.pelteno.common.qujian.utils.AmapLocationManager;
import cn.pelteno.common.utils.AssetsUtil;
import cn.pelteno.common.utils.H5FileUtil;
import cn.pelteno.common.utils.UserInfoUtil;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * 角色: 首页
 * */
public class LoadingActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarAlpha(this,0);
        setContentView(R.layout.activity_loading);

        // Asks for the current location early, alongside the copying started in onStart; nothing
        // here waits for its result.
        AmapLocationManager.getInstance().getLocationCurrent(this,null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Copying runs on the io thread and navigation on the main thread; the screen closes once
        // it has moved on, so back from the next screen leaves the app.
        Observable.just("")
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        String tag="--------------------10";
                        LogUtils.d(tag);
                        // Entries are copied one after another; if any copyFile throws, the
                        // remaining ones are skipped and onError runs instead of onNext.
                        for (String[] path : ConstantsFlavors.H5_NAME_PATH_MAP) {
                            copyFile(path);
                        }
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        UserInfoUtil.putZipStatue(LoadingActivity.this,true);
                        UserInfoUtil.putVersionCode(LoadingActivity.this);

                        String[] flavorsH5 = H5FileUtil.getMainH5info();
                        if (null == flavorsH5) {
                            LogUtils.d("-------没有主包");
                        } else {
                            // The path comes back as a file URL, so the scheme is stripped to test
                            // it on disk and again before handing it to MainUIActivity.
                            boolean fileExists = FileUtils.isFileExists(
                                    (H5FileUtil.getH5FullUrlWithoutRootDir(flavorsH5, "/tab_config.json").replace("file://","")));

                            if (fileExists){
                                String url = H5FileUtil.getH5FullUrlWithoutRootDir(flavorsH5, "/tab_config.json");
                                Intent intent = new Intent(LoadingActivity.this, MainUIActivity.class);
                                intent.putExtra("EXTRA_TAB_CONFIG_STRING", url.replace("file://",""));
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }else {

                                H5Model m = new H5Model();
                                //如果主包的tab配置文件不存在，则跳转到主包的首页
                                m.setWebUrl(H5FileUtil.getH5FullUrlWithoutRootDir(flavorsH5, "views/index.html"));
                                Bundle b = new Bundle();
                                b.putParcelable("h5Model", m);
                                // The type still reaches the extras although it is set after
                                // putParcelable, because the Bundle holds the model object until
                                // the intent is sent.
                                m.setType(2);
                                Intent intent = new Intent();// 创建Intent对象
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                intent.setClass(LoadingActivity.this, OpenH5Activity.class);// 设置WebUI
                                intent.putExtras(b);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                            // Finishing happens only after a navigation; with no main package info
                            // the loading screen stays open and nothing is started.
                            finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A false flag alone satisfies copyFile's copy condition, so the next pass
                        // re-extracts every package.
                        UserInfoUtil.putZipStatue(LoadingActivity.this,false);
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Extracts one package described by s: s[1] + s[0] + ".zip" names the asset, s[1] is the
     * folder under the disk files dir, and s[3] and s[4] are the preferences key and version
     * stored afterwards. Copy and unzip exceptions propagate to the Rx chain.
     */
    private void copyFile(String[] s) throws Exception {
        String tag="--------------------0";
        LogUtils.d(tag);
        boolean h5FolderExit = H5FileUtil.isH5FolderExit(this, s);

        tag="--------------------01";
        LogUtils.d(tag);
        boolean zipStatue = UserInfoUtil.getZipStatue(this);

        tag="--------------------02";
        LogUtils.d(tag);
        UserInfoUtil.getVersionCode(this);

        boolean newH5Version = UserInfoUtil.isNewH5Version(s);


        tag="--------------------1";
        LogUtils.d(tag);
        // Copies when any condition holds; e.g. folder present and flag true but a newer version
        // reported still forces a full copy and unzip.
        if (!h5FolderExit || !zipStatue || newH5Version) {
            String cacheFilePath = H5FileUtil.getCacheFilePath();

            AssetsUtil.copyAssetFile(s[1] + s[0] + ".zip", cacheFilePath);

            tag="--------------------2";
            LogUtils.d(tag);
            AssetsUtil.unZipFile(cacheFilePath, H5FileUtil.getDiskFilesDir() + s[1]);
            //将解压的包的版本号存到SP中
            SPUtils.getInstance("STORAGE_SP_NAME").put(s[3], s[4]);
        }
    }

}
