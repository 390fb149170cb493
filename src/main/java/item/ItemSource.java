/*
 * Subclasses supply how each fingerprint item of a device is read, in one of two ways: a public
 * getter that reads afresh on every call, or a protected reader that sits behind one of the public
 * lazy holders declared here. EntryBuilder reads the items through these members, reaching the
 * costlier ones only via their holders.
 */
package item;

import app.zenlavel.FingerprintHelper;
import core.LazyValue;

/**
 * The items of a device that EntryBuilder reads: a getter per item, read on every call, and a lazy
 * holder (FingerprintHelper.createLazy: read on first use, then kept) for the costlier ones.
 */
public abstract class ItemSource {
    /**
     * Each holder binds its reader to this without calling it, so a reader may use subclass fields
     * even though those are set only after this constructor returns.
     */
    public final LazyValue<?> itemU0Lazy = FingerprintHelper.createLazy(this::readItemU0);
    public final LazyValue<?> itemB0Lazy = FingerprintHelper.createLazy(this::readItemB0);
    public final LazyValue<?> itemC0Lazy = FingerprintHelper.createLazy(this::readItemC0);
    public final LazyValue<?> itemI0Lazy = FingerprintHelper.createLazy(this::readItemI0);
    public final LazyValue<?> itemK0Lazy = FingerprintHelper.createLazy(this::readItemK0);
    public final LazyValue<?> itemJ0Lazy = FingerprintHelper.createLazy(this::readItemJ0);
    public final LazyValue<?> itemTLazy = FingerprintHelper.createLazy(this::readItemT);
    public final LazyValue<?> itemW0Lazy = FingerprintHelper.createLazy(this::readItemW0);
    public final LazyValue<?> itemLLazy = FingerprintHelper.createLazy(this::readItemL);
    public final LazyValue<?> itemDFieldLazy = FingerprintHelper.createLazy(this::readItemDField);
    public final LazyValue<?> itemELazy = FingerprintHelper.createLazy(this::readItemE);
    public final LazyValue<?> itemF1Lazy = FingerprintHelper.createLazy(this::readItemF1);
    public final LazyValue<?> itemGFieldLazy = FingerprintHelper.createLazy(this::readItemGField);
    public final LazyValue<?> itemHLazy = FingerprintHelper.createLazy(this::readItemH);
    public final LazyValue<?> itemJLazy = FingerprintHelper.createLazy(this::readItemJ);
    public final LazyValue<?> itemI2Lazy = FingerprintHelper.createLazy(this::readItemI2);

    /**
     * Getters have no holder: every call reads the item again, so a value that changes is seen as
     * it is at that moment.
     */
    public abstract Object getItemC();
    public abstract Object getItemN();
    public abstract Object getItemS();
    public abstract Object getItemE0();
    public abstract Object getItemF0();
    public abstract Object getItemK();
    public abstract Object getItemBMethod();
    public abstract Object getItemM();
    public abstract Object getItemD();
    public abstract Object getItemDMethod();
    public abstract Object getItemL0();
    public abstract Object getItemO();
    public abstract Object getItemQ();
    public abstract Object getItemY();
    public abstract Object getItemA();
    public abstract Object getItemG();
    public abstract Object getMarker();
    public abstract Object getItemX();
    public abstract Object getItemF();
    public abstract Object getItemU();
    public abstract Object getItemV();
    public abstract Object getItemCapC();
    public abstract Object getItemB();
    public abstract Object getItemW();
    public abstract Object getItemZ();
    public abstract Object getItemT0();
    public abstract Object getItemG0();
    public abstract Object getItemH0();
    public abstract Object getItemR();
    public abstract Object getItemA0();
    public abstract Object getItemJMethod();
    public abstract Object getItemI();
    public abstract Object getItemEMethod();

    /**
     * Readers are protected so that callers go through the matching holder above, which keeps the
     * first result instead of reading again.
     */
    protected abstract Object readItemU0();
    protected abstract Object readItemB0();
    protected abstract Object readItemC0();
    protected abstract Object readItemI0();
    protected abstract Object readItemK0();
    protected abstract Object readItemJ0();
    protected abstract Object readItemT();
    protected abstract Object readItemW0();
    protected abstract Object readItemL();
    protected abstract Object readItemDField();
    protected abstract Object readItemE();
    protected abstract Object readItemF1();
    protected abstract Object readItemGField();
    protected abstract Object readItemH();
    protected abstract Object readItemJ();
    protected abstract Object readItemI2();
}
