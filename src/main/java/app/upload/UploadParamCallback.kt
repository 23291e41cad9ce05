/*
 * Adapts an upload-parameter result into an UploadInfo for the wrapped callback, copying host_url
 * into hostUrl and token_str into token. Failures pass through with their flag and message
 * unchanged.
 */
package app.upload

import app.upload.model.UploadInfo
import app.upload.request.ResultCallback
import com.seldatra.android.upload.repo.result.UploadParmResult.DataBean

class UploadParamCallback(val callback: ResultCallback<UploadInfo>): ResultCallback<DataBean> {
    override fun onSuccess(data: DataBean) {
        callback.onSuccess(UploadInfo().apply {
            hostUrl = data.host_url
            token = data.token_str
        })
    }

    override fun onFailure(resultFlag: Int, error: String?) {
        callback.onFailure(resultFlag, error)
    }
}
