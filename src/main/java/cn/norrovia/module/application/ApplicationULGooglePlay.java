package cn.norrovia.module.application;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.os.Build;

import cn.norrovia.base.ULApplication;
import cn.norrovia.base.myinterface.ULIApplication;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * Application hook for the Google Play module. Every lifecycle callback here is empty, so
 * attaching this module runs no startup work.
 */
public class ApplicationULGooglePlay implements ULIApplication {

    private static final String TAG = "ApplicationULGooglePlay";



    public void onFakeLowMemory() {
    }


    @Override
    public void onFakeConfigurationChanged(Configuration newConfig) {
    }


    public void onFakeAttachBaseContext(Context base) {
    }


    public void onFakeCreate() {
    }

    //dex加载替换
    private void dexTool(){
        //释放libs.apk
        File dlib = new File(ULApplication.getMApplication().getFilesDir(), "dlibs");
        dlib.mkdir();
        File dlibApk = new File(dlib, "libs.apk");
        File dexOutputDir = ULApplication.getMApplication().getCacheDir();

        InputStream is = null;
        try {
            //读取源apk
            is = ULApplication.getMApplication().getAssets().open("libs.apk");
            // The asset is copied out only when the stored file's length differs from what the
            // stream reports as available, so a file of the same size is reused as it is.
            if (dlibApk.length() != is.available()) {
                FileOutputStream fos = new FileOutputStream(dlibApk);
                int len = -1;
                byte[] buffer = new byte[4096];
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                fos.close();
            }
            is.close();
        } catch (Exception e) {
            // Any copy failure becomes unchecked, so a missing libs.apk asset stops the caller.
            throw new RuntimeException(e);
        }


        //获取应用类加载器
        ClassLoader systemLoader = ULApplication.getMApplication().getClassLoader();

        ApplicationInfo info = ULApplication.getMApplication().getApplicationInfo();

        String nativeLib;
        // Before API 9 there is no nativeLibraryDir, so the path is built from the package name
        // instead.
        if(Build.VERSION.SDK_INT > 8){
            nativeLib = info.nativeLibraryDir;
        }else{
            nativeLib = "/data/data/"+info.packageName+"/lib/";
        }

        //创建自定义的类加载器
        //opt = optimize 优化.
        //解压和优化只是把dex文件转换cpu可以识别的一个二进制
        DexClassLoader dexClassLoader = new DexClassLoader(dlibApk.getAbsolutePath(), dexOutputDir.getAbsolutePath(), nativeLib, systemLoader.getParent());
        //通过反射偷梁换柱
        try {
            //获取 ClassLoader.parent 字段
            Field parentField = ClassLoader.class.getDeclaredField("parent");
            // parent is a private field of ClassLoader and must be opened first. After the set,
            // the app loader delegates to dexClassLoader, whose own parent is the app loader's old
            // parent, so classes in libs.apk are found before the app's own.
            parentField.setAccessible(true);
            //把应用类加载器的 parent 替换为自定义的类加载器
            parentField.set(systemLoader, dexClassLoader);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
