// Stand-in for DataFixerUpper's RecordCodecBuilder: builds a record codec from named fields and a constructor.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;
    private final List<RecordCodecBuilder<O, ?>> fields;
    private final Function<Object[], O> constructor;

    private RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter,
                               List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> constructor) {
        this.codec = codec;
        this.getter = getter;
        this.fields = fields;
        this.constructor = constructor;
    }

    /**
     * The codec comes first here, while DataFixerUpper's of takes the getter first.
     */
    public static <O, F> RecordCodecBuilder<O, F> of(MapCodec<F> codec, Function<O, F> getter) {
        return new RecordCodecBuilder<>(codec, getter, null, null);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return new Codec<>() {
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, O value) {
                Map<String, T> map = new HashMap<>();
                for (RecordCodecBuilder<O, ?> f : record.fields) {
                    DataResult<Void> r = f.encodeField(ops, value, map);
                    if (r.errorMessage().isPresent()) return DataResult.error(r.errorMessage().get());
                }
                return DataResult.success(ops.createMap(map));
            }

            public <T> DataResult<O> parse(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> {
                    Object[] args = new Object[record.fields.size()];
                    for (int i = 0; i < args.length; i++) {
                        DataResult<?> r = record.fields.get(i).codec.decode(ops, map);
                        if (r.result().isEmpty() && r.errorMessage().isPresent()) return DataResult.error(r.errorMessage().get());
                        args[i] = r.result().orElse(null);
                    }
                    return DataResult.success(record.constructor.apply(args));
                });
            }
        };
    }

    private <T> DataResult<Void> encodeField(DynamicOps<T> ops, O value, Map<String, T> map) {
        return codec.encode(ops, getter.apply(value), map);
    }

    public interface F2<A, B, R> { R apply(A a, B b); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F12<A, B, C, D, E, F, G, H, I, J, K, L, R> {
        R apply(A a, B b, C c, D d, E e, F f, G g, H h, I i, J j, K k, L l);
    }

    public static final class Instance<O> {
        /**
         * Only groups of 2, 4 or 12 fields exist here, while DataFixerUpper's Instance.group takes
         * any count from 1 to 16.
         */
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                                                    RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E, F, G, H, I, J, K, L> P12<O, A, B, C, D, E, F, G, H, I, J, K, L> group(
                RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, F> f,
                RecordCodecBuilder<O, G> g, RecordCodecBuilder<O, H> h, RecordCodecBuilder<O, I> i,
                RecordCodecBuilder<O, J> j, RecordCodecBuilder<O, K> k, RecordCodecBuilder<O, L> l) {
            return new P12<>(List.of(a, b, c, d, e, f, g, h, i, j, k, l));
        }
    }

    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F2<A, B, O> f) {
            return new RecordCodecBuilder<>(null, null, fields, x -> f.apply((A) x[0], (B) x[1]));
        }
    }

    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F4<A, B, C, D, O> f) {
            return new RecordCodecBuilder<>(null, null, fields, x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3]));
        }
    }

    public record P12<O, A, B, C, D, E, F, G, H, I, J, K, L>(List<RecordCodecBuilder<O, ?>> fields) {
        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, F12<A, B, C, D, E, F, G, H, I, J, K, L, O> f) {
            return new RecordCodecBuilder<>(null, null, fields, x -> f.apply((A) x[0], (B) x[1], (C) x[2], (D) x[3],
                    (E) x[4], (F) x[5], (G) x[6], (H) x[7], (I) x[8], (J) x[9], (K) x[10], (L) x[11]));
        }
    }
}
