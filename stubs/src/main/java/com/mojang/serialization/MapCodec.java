// Stand-in for DataFixerUpper's MapCodec: one named field of a record, read from and written to a map.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> DataResult<Void> encode(DynamicOps<T> ops, A value, Map<String, T> into);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> from);

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(this, getter);
    }

    static <A> MapCodec<A> field(String name, Codec<A> codec, A defaultValue, boolean optional) {
        return new MapCodec<>() {
            public <T> DataResult<Void> encode(DynamicOps<T> ops, A value, Map<String, T> into) {
                DataResult<T> r = codec.encodeStart(ops, value);
                if (r.result().isEmpty()) return DataResult.error(name + ": " + r.errorMessage().orElse(""));
                // Writes the value even when the field is optional and the value equals the
                // default, whereas DataFixerUpper's optionalFieldOf with a default leaves such a
                // field out.
                into.put(name, r.result().get());
                return DataResult.success(null);
            }

            public <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> from) {
                T raw = from.get(name);
                if (raw == null) return optional ? DataResult.success(defaultValue) : DataResult.error("missing field " + name);
                DataResult<A> r = codec.parse(ops, raw);
                return optional && r.result().isEmpty() ? DataResult.success(defaultValue) : r;
            }
        };
    }

    static <A> MapCodec<Optional<A>> optional(String name, Codec<A> codec) {
        return new MapCodec<>() {
            public <T> DataResult<Void> encode(DynamicOps<T> ops, Optional<A> value, Map<String, T> into) {
                if (value.isEmpty()) return DataResult.success(null);
                return field(name, codec, null, false).encode(ops, value.get(), into);
            }

            public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, Map<String, T> from) {
                T raw = from.get(name);
                return raw == null ? DataResult.success(Optional.empty()) : DataResult.success(codec.parse(ops, raw).result());
            }
        };
    }
}
