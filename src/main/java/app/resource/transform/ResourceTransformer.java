package app.resource.transform;

import androidx.annotation.NonNull;

import app.data.Resource;

/**
 * 对 Resource 包裹的数据进行加工处理
 *
 * DATA: 数据源公共定义的结构的数据类型
 * VO: 使用该数据的业务结构层使用的数据类型
 */
public abstract class ResourceTransformer<ANCHOR, DATA, VO> extends AnchorSource<ANCHOR, Resource<DATA>, Resource<VO>> {

    /**
     * Only called with non-null data; null data is passed through without calling this.
     */
    public abstract VO transformData(@NonNull DATA data);
}
