/*
 * 持有所有者弱引用的 Handler：所有者已被回收时丢弃消息，否则把消息连同所有者交给 handleMessage。
 */
package cn.calsaza.nativeui.base.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public abstract class WeakHandler<T> extends Handler {

    /**
     * Weak reference, so a queued or delayed message does not keep the owner, such as an Activity,
     * reachable.
     */
    private final WeakReference<T> ownerRef;

    public WeakHandler(Looper looper, T owner) {
        super(looper);
        this.ownerRef = new WeakReference<>(owner);
    }

    /**
     * Final so subclasses handle messages only through the two-argument form; messages arriving
     * after the owner was collected are dropped silently.
     */
    @Override
    public final void handleMessage(@NonNull Message msg) {
        T owner = ownerRef.get();
        if (owner == null) {
            return;
        }
        handleMessage(owner, msg);
    }

    protected abstract void handleMessage(T owner, Message msg);
}
