package app.loading.tips

/**
 * 失败重试时，的回调方法
 * */
abstract class RetryListener {
    //重试加载
    abstract fun onRetry()
}
