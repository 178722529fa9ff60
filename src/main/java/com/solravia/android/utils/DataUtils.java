package com.solravia.android.utils;

import com.solravia.android.extra.Converter;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据集合处理工具类<br>
 */
public class DataUtils {

    /**
     * 将数据添加入一组数据，若最后一组数据已满，则重新新建一组数据（然后再添加）<br>
     * 例如一个集合要将一组数据添加入一个集合的集合（要求每组5个元素），请看以下代码
     * <pre>
     * List<String> source = new ArrayList<>();
     * List<List<String>> target = new ArrayList<>();
     * for (int index = 0; index < source.size(); index++) {
     *     addDataToGroup(target, 5, source.get(index), null);
     * }
     * </pre>
     * @param targetDataList 存放数据的集合
     * @param groupSize 每组的限制大小
     * @param data 需要加入的原始数据
     * @param converter 将原始数据转化到目标类型的数据的转化函数，为null表示直接加入原始数据
     */
    public static <D, T> void addDataToGroup(List<List<T>> targetDataList, int groupSize, D data, Converter<D, T> converter) {
        // Sizes below 1 become 1. With 0 the last group would never have room and the recursion
        // would not stop.
        groupSize = groupSize < 1 ? 1 : groupSize;
        // Only the last group is checked, so earlier groups are never topped up.
        if (targetDataList.size() != 0 && targetDataList.get(targetDataList.size() - 1).size() < groupSize) {  // 使用最后一组
            // With a null converter the cast is unchecked, so a wrong D only fails where the
            // element is later read as T.
            T targetData = converter == null ? (T) data : converter.convert(data);
            targetDataList.get(targetDataList.size() - 1).add(targetData);
        } else {    // 新建一组
            targetDataList.add(new ArrayList<T>());
            // This recurses at most once, because the new empty group always has room when
            // groupSize is at least 1.
            addDataToGroup(targetDataList, groupSize, data, converter);
        }
    }
}
