/*
 * Piecewise-linear lookup of a value for a key lying within an ascending list of sample keys.
 */
package app.geometry;

import com.norratec.sggl.core.SGException;

import java.util.ArrayList;

public class Interpolator {
    public static float interpolate(ArrayList<Float> keyArray, ArrayList<Float> valueArray, Float key) throws SGException{
        if (key < keyArray.get(0) || key > keyArray.get(keyArray.size() - 1)){
            throw new SGException("SGMath异常:key不在第一个 key~最后一个key区间内");
        }
        // 结构正常性判断！
        if(keyArray.size()!=valueArray.size()){
            throw new SGException("SGMath异常:keyArray 和 valueArray 的元素个数不同");
        }
        int indexStart = 0;
        int indexEnd = 1;
        // Finds the first key at or above the search key, and its predecessor starts the segment.
        // Keys [0,10,20] with values [0,100,50] and key 15 give segment 1..2, ratio 0.5 and result
        // 75.
        for(int i=1;i<keyArray.size();i++){
            if(key<=keyArray.get(i)) {
                indexStart = i-1;
                indexEnd = i;
                break;
            }
        }
        float offset_ratio = (key - keyArray.get(indexStart)) / (keyArray.get(indexEnd)- keyArray.get(indexStart));
        float addend = offset_ratio*(valueArray.get(indexEnd)-valueArray.get(indexStart));
        return valueArray.get(indexStart)+addend;
    }
}
