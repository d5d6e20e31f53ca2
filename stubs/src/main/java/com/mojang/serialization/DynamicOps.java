// Stand-in for DataFixerUpper's DynamicOps: how a codec writes and reads one data format.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);
    T createInt(int value);
    T createBoolean(boolean value);
    T createList(List<T> values);
    T createMap(Map<String, T> values);
    DataResult<String> getStringValue(T input);
    DataResult<Integer> getIntValue(T input);
    DataResult<Boolean> getBooleanValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);
}
