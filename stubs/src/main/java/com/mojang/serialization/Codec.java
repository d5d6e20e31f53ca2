// Stand-in for DataFixerUpper's Codec: encodes a value into a DynamicOps format and parses it back.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<A> parse(DynamicOps<T> ops, T input);

    Codec<String> STRING = of(DynamicOps::createString, DynamicOps::getStringValue);
    Codec<Integer> INT = of(DynamicOps::createInt, DynamicOps::getIntValue);
    Codec<Boolean> BOOL = of(DynamicOps::createBoolean, DynamicOps::getBooleanValue);

    interface Encoder<A> { <T> T encode(DynamicOps<T> ops, A value); }
    interface Decoder<A> { <T> DataResult<A> decode(DynamicOps<T> ops, T input); }

    private static <A> Codec<A> of(Encoder<A> encoder, Decoder<A> decoder) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) { return DataResult.success(encoder.encode(ops, value)); }
            public <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decoder.decode(ops, input); }
        };
    }

    /** Maps a codec onto another type. */
    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, S value) { return self.encodeStart(ops, from.apply(value)); }
            public <T> DataResult<S> parse(DynamicOps<T> ops, T input) { return self.parse(ops, input).map(to); }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> self = this;
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, List<A> value) {
                List<T> out = new ArrayList<>();
                for (A a : value) {
                    DataResult<T> r = self.encodeStart(ops, a);
                    if (r.result().isEmpty()) return DataResult.error(r.errorMessage().orElse("list element"));
                    out.add(r.result().get());
                }
                return DataResult.success(ops.createList(out));
            }

            public <T> DataResult<List<A>> parse(DynamicOps<T> ops, T input) {
                return ops.getList(input).flatMap(items -> {
                    List<A> out = new ArrayList<>();
                    for (T t : items) {
                        DataResult<A> r = self.parse(ops, t);
                        // Parsing stops at the first element that fails and gives no partial list,
                        // while DataFixerUpper reads on and keeps the good elements as a partial
                        // result.
                        if (r.result().isEmpty()) return DataResult.error(r.errorMessage().orElse("list element"));
                        out.add(r.result().get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<K, V> value) {
                Map<String, T> out = new HashMap<>();
                for (Map.Entry<K, V> e : value.entrySet()) {
                    Optional<String> key = keyCodec.encodeStart(ops, e.getKey()).flatMap(ops::getStringValue).result();
                    Optional<T> val = valueCodec.encodeStart(ops, e.getValue()).result();
                    if (key.isEmpty() || val.isEmpty()) return DataResult.error("map entry " + e.getKey());
                    out.put(key.get(), val.get());
                }
                return DataResult.success(ops.createMap(out));
            }

            public <T> DataResult<Map<K, V>> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(entries -> {
                    Map<K, V> out = new HashMap<>();
                    for (Map.Entry<String, T> e : entries.entrySet()) {
                        Optional<K> key = keyCodec.parse(ops, ops.createString(e.getKey())).result();
                        Optional<V> val = valueCodec.parse(ops, e.getValue()).result();
                        if (key.isEmpty() || val.isEmpty()) return DataResult.error("map entry " + e.getKey());
                        out.put(key.get(), val.get());
                    }
                    return DataResult.success(out);
                });
            }
        };
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.field(name, this, null, false);
    }

    /**
     * The field is always written, even when the value equals the default, while DataFixerUpper
     * leaves a value equal to the default out on encode.
     */
    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.field(name, this, defaultValue, true);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.optional(name, this);
    }
}
