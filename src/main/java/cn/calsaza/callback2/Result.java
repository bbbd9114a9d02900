/*
 * Pairs a request's data with the ResultCallback meant to receive it, so both travel as one value;
 * neither field changes after construction.
 */
package cn.calsaza.callback2;

/**
 * 异步请求结果的包装类，包含数据和回调
 *
 */
public class Result<TData> {
    /**
     * 回调
     */
    private final ResultCallback callback;
    /**
     * data
     */
    private final TData data;

    public Result(TData data, ResultCallback callback) {
        this.data = data;
        this.callback = callback;
    }

    /**
     * 获取回调
     * @return  回调
     */
    public ResultCallback getCallback() {
        return callback;
    }

    /**
     * 获取数据
     * @return  数据
     */
    public TData getData() {
        return data;
    }
}
