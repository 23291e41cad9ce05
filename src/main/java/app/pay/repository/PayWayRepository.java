/*
 * Provides the pay-way list as LiveData through BaseRepository's loadRemote hook, but builds the
 * reply locally from a JSON literal instead of making a request. The literal is parsed into a
 * PayWayListResult with four PayWay entries whose types match PayWayConstants.payWayTypes in the
 * same order. The parsed object becomes the data of a fresh ResponseResult that is posted to a new
 * LiveData.
 */
package app.pay.repository;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.seldatra.android.network.ResponseResult;

import app.cache.JsonUtils;
import app.core.AppExecutors;
import app.data.BaseRepository;
import app.pay.repository.model.PayWayListResult;

public class PayWayRepository extends BaseRepository<PayWayListResult> {
    public PayWayRepository(PayRepositoryHolder holder, AppExecutors executors) {
        super(executors);
    }

    @Override
    @NonNull
    public LiveData<ResponseResult<PayWayListResult>> loadRemote() {
        // A new LiveData per call, so each caller observes its own instance and the JSON is parsed
        // again each time.
        MutableLiveData<ResponseResult<PayWayListResult>> data = new MutableLiveData<>();
        String json =
                "{\n" +
                        "                    \"retcode\": 0,\n" +
                        "                        \"msg_code\": \"success\",\n" +
                        "                        \"payway_list\": [{\n" +
                        "                    \"payWay_type\": \"gcsbb\",\n" +
                        "                            \"payWay_name\": \"充值币支付\"\n" +
                        "                }, {\n" +
                        "                    \"payWay_type\": \"alipay\",\n" +
                        "                            \"payWay_name\": \"支付宝支付\"\n" +
                        "                }, {\n" +
                        "                    \"payWay_type\": \"weixin\",\n" +
                        "                            \"payWay_name\": \"微信支付\"\n" +
                        "                }, {\n" +
                        "                    \"payWay_type\": \"otherperson\",\n" +
                        "                            \"payWay_name\": \"他人代付\"\n" +
                        "                }],\n" +
                        "                    \"method\": \"biz.getPayWayList\"\n" +
                        "                }";
        // The literal is a reply of the older API ({retcode, payway_list}, no "data"): it is read as
        // the list and handed on as a successful result's data.
        ResponseResult<PayWayListResult> result = new ResponseResult<>();
        result.setData(JsonUtils.fromJsonSafe(json, PayWayListResult.class));
        // postValue hands the value to observers on the main thread later, so this also works when
        // loadRemote runs on a background executor.
        data.postValue(result);
        return data;
    }
}
