/*
 * Keeps a static reference to the running Application, set in onCreate, so code without a Context
 * can reach it through getInstance. getInstance returns null until onCreate has run.
 */
package cn.calsaza.uikit.base;

import android.app.Application;
import android.util.Log;

public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * 提供一个静态变量，便于任何地方使用静态变量instance
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static void setInstance(BaseApplication instance) {
        BaseApplication.instance = instance;
        // A null value is still stored; the only effect of the check is the error log.
        if(instance==null){
            Log.e("BaseApplication","\n\n\n\n\n !!!!!! 调用BaseApplication中的init方法，instance不能为null !!!\n <<<<<< init  instance == null ！！！ >>>>>>>> \n\n\n\n");
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("BaseApplication","项目启动 >>>>>>>>>>>>>>>>>>>> \n\n");
        setInstance(this);
    }

}
