/*
 * Turns an ItemSource into ordered lists of Entry objects, with the set and order of items chosen
 * by Version. Each public builder takes the same path. It requires a version below V_5 and builds
 * a fixed table of ProcessorInfo pairs. Each pair joins an item's Entry.Key with a no-argument
 * block that reads that item from the captured itemSource. The builder then hands each pair, with
 * the version and mode, to EntryCreator.create and keeps the non-null results in table order. No
 * state is shared between calls; the only state the blocks capture is the itemSource parameter of
 * the call that built them.
 */
package app.items;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.List;

import app.zenlavel.FingerprintHelper;

import item.ItemG;
import item.ItemGField;
import item.ItemU;
import item.ItemC;
import item.ItemV;
import item.ItemW;
import item.ItemE;
import item.ItemT;
import item.ItemEMethod;
import item.ItemI0;
import item.ItemF;
import item.ItemX;
import item.ItemG0;
import item.ItemU0;
import item.ItemY;
import item.ItemI;
import item.ItemF1;
import item.ItemJ;
import item.ItemJMethod;
import item.ItemZ;
import item.ItemK;
import item.ItemL;
import item.ItemL0;
import item.ItemC0;
import item.ItemM;
import item.ItemB0;
import item.ItemJ0;
import item.ItemA;
import item.ItemN;
import item.ItemK0;
import item.ItemH;
import item.ItemB;
import item.ItemO;
import item.Marker;
import item.ItemCapC;
import item.ItemD;
import item.ItemDField;
import item.ItemQ;
import item.ItemE0;
import item.Entry;
import item.ItemR;
import item.ItemF0;
import item.ItemSource;
import item.ItemS;
import item.ItemT0;
import item.ItemW0;
import item.ItemBMethod;
import item.ItemDMethod;
import item.ItemH0;
import item.ItemA0;
import item.ItemI2;

import function.TimedBlock;

import mode.EntryMode;

import processor.ProcessorInfo;

import version.VersionInfo.Version;

/**
 * Holds only static builders and declares no fields, so separate calls share no state of this
 * class. What a result holds depends on ItemSource and EntryCreator.
 */
public final class EntryBuilder {
    /**
     * Builds the larger item table: 22 pairs for V_1 and a different 22 for every other supported
     * version. The two tables share 19 items. V_1 alone reads U0, B0 and C0, while the other table
     * reads I0, K0 and J0 in their place. The result holds at most 22 entries, and fewer when
     * EntryCreator.create returns null for some keys.
     */
    public static final List a(final ItemSource itemSource, Version version, EntryMode mode) {
        FingerprintHelper.checkParameterNotNull(itemSource, "<this>");
        // Only versions below V_5 are supported. Version is an enum, so compareTo follows
        // declaration order; a null version throws NullPointerException here.
        if (version.compareTo(Version.V_5) >= 0) {
            // The comparison includes equality, so V_5 itself gives 0 and is rejected, as is any
            // constant declared after it. Only constants declared before V_5 get past this point.
            throw new IllegalArgumentException("Failed requirement.");
        }
        // V_1 always builds unique entries.
        if (version == Version.V_1) {
            // The caller's mode is replaced for V_1, so every EntryCreator.create call in this
            // method sees UNIQUE for that version. Because mode is reassigned, it is not
            // effectively final, and a local class below could only use it through a final copy.
            mode = EntryMode.UNIQUE;
        }
        // Holds the version's ordered key/block table. Each branch below assigns it exactly once,
        // and Java's definite-assignment rule ensures the loop never reads it unset.
        List<ProcessorInfo> list;
        // The V_1 table differs from the other one in content as well as order. It reads U0, B0
        // and C0, where the other reads I0, K0 and J0, so the same ItemSource yields different
        // entry sets on the two paths.
        if (version == Version.V_1) {
            // The length 22 must equal the number of slots written below, indexes 0 through 21. A
            // slot that is never written stays null and is passed on with the rest of the array.
            final ProcessorInfo[] array = new ProcessorInfo[22];
            // The key is read once from the item class and carried as ProcessorInfo.first, so the
            // loop can hand it to EntryCreator.create next to the matching block.
            final Entry.Key itemCKey = ItemC.KEY;
            // A local class that captures the final itemSource parameter. Its invoke() delays the
            // read of item C until someone runs the block, so filling the table calls no getter on
            // itemSource.
            final class ItemCGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemCGetterV1() {
                    // Arity 0 tells Kotlin's Lambda base class that invoke takes no arguments,
                    // matching the no-argument override below. Every block in this file passes the
                    // same arity.
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // The block stores no value of its own, so each invoke() calls getItemC()
                    // again on the itemSource captured when the block was built.
                    return itemSource.getItemC();
                }
            }
            final ItemCGetterV1 itemCBlock = new ItemCGetterV1();
            // The key goes first and the block second. The loop casts first to Entry.Key and
            // second to TimedBlock, so swapping the constructor arguments would throw
            // ClassCastException there at runtime.
            array[0] = new ProcessorInfo<>(itemCKey, itemCBlock);
            final Entry.Key itemNKey = ItemN.KEY;
            // Every item gets its own local class of the same shape. Adding an item to this table
            // means a new class, a new key line and a new array slot, with the array length raised
            // to match.
            final class ItemNGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemNGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemN();
                }
            }
            final ItemNGetterV1 itemNBlock = new ItemNGetterV1();
            array[1] = new ProcessorInfo<>(itemNKey, itemNBlock);
            final Entry.Key itemSKey = ItemS.KEY;
            final class ItemSGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemSGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemS();
                }
            }
            final ItemSGetterV1 itemSBlock = new ItemSGetterV1();
            array[2] = new ProcessorInfo<>(itemSKey, itemSBlock);
            final Entry.Key itemE0Key = ItemE0.KEY;
            final class ItemE0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemE0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemE0();
                }
            }
            final ItemE0GetterV1 itemE0Block = new ItemE0GetterV1();
            array[3] = new ProcessorInfo<>(itemE0Key, itemE0Block);
            final Entry.Key itemF0Key = ItemF0.KEY;
            final class ItemF0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemF0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemF0();
                }
            }
            final ItemF0GetterV1 itemF0Block = new ItemF0GetterV1();
            array[4] = new ProcessorInfo<>(itemF0Key, itemF0Block);
            final Entry.Key itemKKey = ItemK.KEY;
            final class ItemKGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemKGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemK();
                }
            }
            final ItemKGetterV1 itemKBlock = new ItemKGetterV1();
            array[5] = new ProcessorInfo<>(itemKKey, itemKBlock);
            final Entry.Key itemBMethodKey = ItemBMethod.KEY;
            final class ItemBMethodGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemBMethodGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemBMethod();
                }
            }
            final ItemBMethodGetterV1 itemBMethodBlock = new ItemBMethodGetterV1();
            array[6] = new ProcessorInfo<>(itemBMethodKey, itemBMethodBlock);
            final Entry.Key itemMKey = ItemM.KEY;
            final class ItemMGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemMGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemM();
                }
            }
            final ItemMGetterV1 itemMBlock = new ItemMGetterV1();
            array[7] = new ProcessorInfo<>(itemMKey, itemMBlock);
            final Entry.Key itemU0Key = ItemU0.KEY;
            final class ItemU0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemU0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // Item U0 is read through the itemU0Lazy field's getValue() instead of a
                    // getter. As with the getter-based blocks, that read happens only when
                    // invoke() runs, not while the array is being filled.
                    return itemSource.itemU0Lazy.getValue();
                }
            }
            final ItemU0GetterV1 itemU0Block = new ItemU0GetterV1();
            // U0 sits at index 8 only in the V_1 table. This pushes D and every later shared item
            // one slot further along than in the other table, for example D at 9 here and at 8
            // there.
            array[8] = new ProcessorInfo<>(itemU0Key, itemU0Block);
            final Entry.Key itemDKey = ItemD.KEY;
            final class ItemDGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemDGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemD();
                }
            }
            final ItemDGetterV1 itemDBlock = new ItemDGetterV1();
            array[9] = new ProcessorInfo<>(itemDKey, itemDBlock);
            final Entry.Key itemDMethodKey = ItemDMethod.KEY;
            final class ItemDMethodGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemDMethodGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemDMethod();
                }
            }
            final ItemDMethodGetterV1 itemDMethodBlock = new ItemDMethodGetterV1();
            array[10] = new ProcessorInfo<>(itemDMethodKey, itemDMethodBlock);
            final Entry.Key itemL0Key = ItemL0.KEY;
            final class ItemL0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemL0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemL0();
                }
            }
            final ItemL0GetterV1 itemL0Block = new ItemL0GetterV1();
            array[11] = new ProcessorInfo<>(itemL0Key, itemL0Block);
            final Entry.Key itemOKey = ItemO.KEY;
            final class ItemOGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemOGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemO();
                }
            }
            final ItemOGetterV1 itemOBlock = new ItemOGetterV1();
            array[12] = new ProcessorInfo<>(itemOKey, itemOBlock);
            final Entry.Key itemQKey = ItemQ.KEY;
            final class ItemQGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemQGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemQ();
                }
            }
            final ItemQGetterV1 itemQBlock = new ItemQGetterV1();
            array[13] = new ProcessorInfo<>(itemQKey, itemQBlock);
            final Entry.Key itemYKey = ItemY.KEY;
            final class ItemYGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemYGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemY();
                }
            }
            final ItemYGetterV1 itemYBlock = new ItemYGetterV1();
            array[14] = new ProcessorInfo<>(itemYKey, itemYBlock);
            final Entry.Key itemB0Key = ItemB0.KEY;
            final class ItemB0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemB0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    // B0 and C0, in the next slot, are lazy-field items found only in the V_1
                    // table. Together with U0 they are the three items the other table replaces.
                    return itemSource.itemB0Lazy.getValue();
                }
            }
            final ItemB0GetterV1 itemB0Block = new ItemB0GetterV1();
            array[15] = new ProcessorInfo<>(itemB0Key, itemB0Block);
            final Entry.Key itemC0Key = ItemC0.KEY;
            final class ItemC0GetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemC0GetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.itemC0Lazy.getValue();
                }
            }
            final ItemC0GetterV1 itemC0Block = new ItemC0GetterV1();
            // After B0 and C0 comes the shared tail A, G, Marker and X, followed by F. It fills
            // indexes 17 to 21 here and 14 to 18 in the other table.
            array[16] = new ProcessorInfo<>(itemC0Key, itemC0Block);
            final Entry.Key itemAKey = ItemA.KEY;
            final class ItemAGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemAGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemA();
                }
            }
            final ItemAGetterV1 itemABlock = new ItemAGetterV1();
            array[17] = new ProcessorInfo<>(itemAKey, itemABlock);
            final Entry.Key itemGKey = ItemG.KEY;
            final class ItemGGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemGGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemG();
                }
            }
            final ItemGGetterV1 itemGBlock = new ItemGGetterV1();
            array[18] = new ProcessorInfo<>(itemGKey, itemGBlock);
            final Entry.Key markerKey = Marker.KEY;
            final class MarkerGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public MarkerGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getMarker();
                }
            }
            final MarkerGetterV1 markerBlock = new MarkerGetterV1();
            array[19] = new ProcessorInfo<>(markerKey, markerBlock);
            final Entry.Key itemXKey = ItemX.KEY;
            final class ItemXGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemXGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemX();
                }
            }
            final ItemXGetterV1 itemXBlock = new ItemXGetterV1();
            array[20] = new ProcessorInfo<>(itemXKey, itemXBlock);
            final Entry.Key itemFKey = ItemF.KEY;
            final class ItemFGetterV1 extends Lambda<Object> implements TimedBlock
            {
                public ItemFGetterV1() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemF();
                }
            }
            final ItemFGetterV1 itemFBlock = new ItemFGetterV1();
            array[21] = new ProcessorInfo<>(itemFKey, itemFBlock);
            // The filled 22-slot array is handed to FingerprintHelper.asListOrEmpty, and the loop
            // below walks the list that call returns.
            list = FingerprintHelper.asListOrEmpty(array);
        }
        else {
            // Used for every supported version other than V_1, with mode left as the caller passed
            // it. The length is also 22, but U0, B0 and C0 are absent and I0, K0 and J0 are
            // appended at indexes 19 to 21.
            final ProcessorInfo[] array2 = new ProcessorInfo[22];
            final Entry.Key itemCKey = ItemC.KEY;
            // This branch declares its own local classes, named without the V1 suffix. A local
            // class is in scope only inside the block that declares it, so the V_1 classes above
            // cannot be reused here.
            final class ItemCGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemCGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemC();
                }
            }
            final ItemCGetter itemCBlock = new ItemCGetter();
            array2[0] = new ProcessorInfo<>(itemCKey, itemCBlock);
            final Entry.Key itemNKey = ItemN.KEY;
            final class ItemNGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemNGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemN();
                }
            }
            final ItemNGetter itemNBlock = new ItemNGetter();
            array2[1] = new ProcessorInfo<>(itemNKey, itemNBlock);
            final Entry.Key itemSKey = ItemS.KEY;
            final class ItemSGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemSGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemS();
                }
            }
            final ItemSGetter itemSBlock = new ItemSGetter();
            array2[2] = new ProcessorInfo<>(itemSKey, itemSBlock);
            final Entry.Key itemE0Key = ItemE0.KEY;
            final class ItemE0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemE0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemE0();
                }
            }
            final ItemE0Getter itemE0Block = new ItemE0Getter();
            array2[3] = new ProcessorInfo<>(itemE0Key, itemE0Block);
            final Entry.Key itemF0Key = ItemF0.KEY;
            final class ItemF0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemF0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemF0();
                }
            }
            final ItemF0Getter itemF0Block = new ItemF0Getter();
            array2[4] = new ProcessorInfo<>(itemF0Key, itemF0Block);
            final Entry.Key itemKKey = ItemK.KEY;
            final class ItemKGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemKGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemK();
                }
            }
            final ItemKGetter itemKBlock = new ItemKGetter();
            array2[5] = new ProcessorInfo<>(itemKKey, itemKBlock);
            final Entry.Key itemBMethodKey = ItemBMethod.KEY;
            final class ItemBMethodGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemBMethodGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemBMethod();
                }
            }
            final ItemBMethodGetter itemBMethodBlock = new ItemBMethodGetter();
            array2[6] = new ProcessorInfo<>(itemBMethodKey, itemBMethodBlock);
            final Entry.Key itemMKey = ItemM.KEY;
            final class ItemMGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemMGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemM();
                }
            }
            final ItemMGetter itemMBlock = new ItemMGetter();
            array2[7] = new ProcessorInfo<>(itemMKey, itemMBlock);
            final Entry.Key itemDKey = ItemD.KEY;
            final class ItemDGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemDGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemD();
                }
            }
            final ItemDGetter itemDBlock = new ItemDGetter();
            // D lands at index 8 here because this table has no U0 slot before it. Every shared
            // item up to Y is therefore one slot earlier than in the V_1 table.
            array2[8] = new ProcessorInfo<>(itemDKey, itemDBlock);
            final Entry.Key itemDMethodKey = ItemDMethod.KEY;
            final class ItemDMethodGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemDMethodGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemDMethod();
                }
            }
            final ItemDMethodGetter itemDMethodBlock = new ItemDMethodGetter();
            array2[9] = new ProcessorInfo<>(itemDMethodKey, itemDMethodBlock);
            final Entry.Key itemL0Key = ItemL0.KEY;
            final class ItemL0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemL0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemL0();
                }
            }
            final ItemL0Getter itemL0Block = new ItemL0Getter();
            array2[10] = new ProcessorInfo<>(itemL0Key, itemL0Block);
            final Entry.Key itemOKey = ItemO.KEY;
            final class ItemOGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemOGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemO();
                }
            }
            final ItemOGetter itemOBlock = new ItemOGetter();
            array2[11] = new ProcessorInfo<>(itemOKey, itemOBlock);
            final Entry.Key itemQKey = ItemQ.KEY;
            final class ItemQGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemQGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemQ();
                }
            }
            final ItemQGetter itemQBlock = new ItemQGetter();
            array2[12] = new ProcessorInfo<>(itemQKey, itemQBlock);
            final Entry.Key itemYKey = ItemY.KEY;
            final class ItemYGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemYGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemY();
                }
            }
            final ItemYGetter itemYBlock = new ItemYGetter();
            array2[13] = new ProcessorInfo<>(itemYKey, itemYBlock);
            final Entry.Key itemAKey = ItemA.KEY;
            final class ItemAGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemAGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemA();
                }
            }
            final ItemAGetter itemABlock = new ItemAGetter();
            // A directly follows Y here, while the V_1 table places B0 and C0 between them. The
            // shared tail therefore starts three slots earlier in this table.
            array2[14] = new ProcessorInfo<>(itemAKey, itemABlock);
            final Entry.Key itemGKey = ItemG.KEY;
            final class ItemGGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemGGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemG();
                }
            }
            final ItemGGetter itemGBlock = new ItemGGetter();
            array2[15] = new ProcessorInfo<>(itemGKey, itemGBlock);
            final Entry.Key markerKey = Marker.KEY;
            final class MarkerGetter extends Lambda<Object> implements TimedBlock
            {
                public MarkerGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getMarker();
                }
            }
            final MarkerGetter markerBlock = new MarkerGetter();
            array2[16] = new ProcessorInfo<>(markerKey, markerBlock);
            final Entry.Key itemXKey = ItemX.KEY;
            final class ItemXGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemXGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemX();
                }
            }
            final ItemXGetter itemXBlock = new ItemXGetter();
            array2[17] = new ProcessorInfo<>(itemXKey, itemXBlock);
            final Entry.Key itemFKey = ItemF.KEY;
            final class ItemFGetter extends Lambda<Object> implements TimedBlock
            {
                public ItemFGetter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.getItemF();
                }
            }
            final ItemFGetter itemFBlock = new ItemFGetter();
            array2[18] = new ProcessorInfo<>(itemFKey, itemFBlock);
            // The last three slots hold the lazy-field items that only this table has. Each block
            // reads its field's getValue() only when invoked, in the same way as U0, B0 and C0 in
            // the V_1 table.
            final Entry.Key itemI0Key = ItemI0.KEY;
            final class ItemI0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemI0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.itemI0Lazy.getValue();
                }
            }
            final ItemI0Getter itemI0Block = new ItemI0Getter();
            array2[19] = new ProcessorInfo<>(itemI0Key, itemI0Block);
            final Entry.Key itemK0Key = ItemK0.KEY;
            final class ItemK0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemK0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.itemK0Lazy.getValue();
                }
            }
            final ItemK0Getter itemK0Block = new ItemK0Getter();
            array2[20] = new ProcessorInfo<>(itemK0Key, itemK0Block);
            final Entry.Key itemJ0Key = ItemJ0.KEY;
            final class ItemJ0Getter extends Lambda<Object> implements TimedBlock
            {
                public ItemJ0Getter() {
                    super(0);
                }

                @Override
                public final Object invoke() {
                    return itemSource.itemJ0Lazy.getValue();
                }
            }
            final ItemJ0Getter itemJ0Block = new ItemJ0Getter();
            array2[21] = new ProcessorInfo<>(itemJ0Key, itemJ0Block);
            // Both branches end with list set. From here on the method behaves the same whichever
            // table was chosen, apart from the mode value that V_1 replaced earlier.
            list = FingerprintHelper.asListOrEmpty(array2);
        }
        // Results are collected in a new ArrayList, so each call returns a fresh mutable list that
        // is separate from the table.
        final ArrayList<Entry> list2 = new ArrayList<Entry>();
        // Pairs are processed one at a time in the order the list yields them. An exception from
        // EntryCreator.create for any pair ends the method, and the entries built so far are
        // dropped, because list2 is returned only after the loop.
        for (final ProcessorInfo next : list) {
            // The raw ProcessorInfo elements are cast back, first to Entry.Key and second to
            // TimedBlock. For V_1 the mode passed here is the UNIQUE value set above, not the
            // caller's argument.
            final Entry entry = EntryCreator.create(version, mode, (Entry.Key) next.first, (TimedBlock) next.second);
            // A null from EntryCreator.create means no entry for that key, so the key is skipped
            // instead of being stored as a null element. For example, if 2 of the 22 keys yield
            // null, the result holds 20 entries in table order.
            if (entry != null) {
                list2.add(entry);
            }
        }
        // Returned as a raw List whose elements are all non-null Entry objects. The list is empty
        // when create returns null for every key.
        return list2;
    }
    
    /**
     * Builds a second, separate item table in three sizes: 7 pairs for V_1, 13 for V_2 through
     * V_3, and 15 for any other version below V_5. Unlike a, this builder passes the caller's mode
     * to EntryCreator.create unchanged, V_1 included.
     */
    public static final List b(final ItemSource itemSource, final Version version, final EntryMode mode) {
        FingerprintHelper.checkParameterNotNull(itemSource, "<this>");
        // Only versions below V_5 are supported.
        if (version.compareTo(Version.V_5) >= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List<ProcessorInfo> list;
        // Only V_1 has its own case. Every other version falls to default, where a range test
        // chooses between the 13-pair and 15-pair tables.
        switch (version) {
            case V_1: {
                // The seven items are U, V, CapC, B, W, Z and T0. Both larger tables start with
                // the same items, although the 15-pair table inserts T between W and Z.
                final ProcessorInfo[] array = new ProcessorInfo[7];
                final Entry.Key itemUKey = ItemU.KEY;
                // Like every block in this table, this one reads item U through a plain getter and
                // stores no value of its own. A new block is built on each call of b.
                final class ItemUGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemUGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemU();
                    }
                }
                final ItemUGetterV1 itemUBlock = new ItemUGetterV1();
                array[0] = new ProcessorInfo<>(itemUKey, itemUBlock);
                final Entry.Key itemVKey = ItemV.KEY;
                final class ItemVGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemVGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemV();
                    }
                }
                final ItemVGetterV1 itemVBlock = new ItemVGetterV1();
                array[1] = new ProcessorInfo<>(itemVKey, itemVBlock);
                final Entry.Key itemCapCKey = ItemCapC.KEY;
                final class ItemCapCGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemCapCGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemCapC();
                    }
                }
                final ItemCapCGetterV1 itemCapCBlock = new ItemCapCGetterV1();
                array[2] = new ProcessorInfo<>(itemCapCKey, itemCapCBlock);
                final Entry.Key itemBKey = ItemB.KEY;
                final class ItemBGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemBGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemB();
                    }
                }
                final ItemBGetterV1 itemBBlock = new ItemBGetterV1();
                array[3] = new ProcessorInfo<>(itemBKey, itemBBlock);
                final Entry.Key itemWKey = ItemW.KEY;
                final class ItemWGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemWGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemW();
                    }
                }
                final ItemWGetterV1 itemWBlock = new ItemWGetterV1();
                array[4] = new ProcessorInfo<>(itemWKey, itemWBlock);
                final Entry.Key itemZKey = ItemZ.KEY;
                final class ItemZGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemZGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemZ();
                    }
                }
                final ItemZGetterV1 itemZBlock = new ItemZGetterV1();
                array[5] = new ProcessorInfo<>(itemZKey, itemZBlock);
                final Entry.Key itemT0Key = ItemT0.KEY;
                final class ItemT0GetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemT0GetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemT0();
                    }
                }
                final ItemT0GetterV1 itemT0Block = new ItemT0GetterV1();
                array[6] = new ProcessorInfo<>(itemT0Key, itemT0Block);
                // The break ends the V_1 case. Without it, control would fall into default, which
                // would assign list again from a larger table.
                list = FingerprintHelper.asListOrEmpty(array);
                break;
            }
            default: {
                // V_2 is the lower bound of the range test just below. Both ends are inclusive, so
                // V_2 and V_3 themselves get the 13-pair table, along with any constant declared
                // between them.
                final Version lowerBound = Version.V_2;
                // Versions from V_2 up to V_3 use the shorter set.
                if (version.compareTo(Version.V_3) <= 0 && version.compareTo(lowerBound) >= 0) {
                    // The 13-pair table holds the V_1 seven followed by G0, H0, R, A0, JMethod and
                    // I. Every item here is read through a plain getter, with no lazy field.
                    final ProcessorInfo[] array2 = new ProcessorInfo[13];
                    final Entry.Key itemUKey = ItemU.KEY;
                    final class ItemUGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemUGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemU();
                        }
                    }
                    final ItemUGetterV2V3 itemUBlock = new ItemUGetterV2V3();
                    array2[0] = new ProcessorInfo<>(itemUKey, itemUBlock);
                    final Entry.Key itemVKey = ItemV.KEY;
                    final class ItemVGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemVGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemV();
                        }
                    }
                    final ItemVGetterV2V3 itemVBlock = new ItemVGetterV2V3();
                    array2[1] = new ProcessorInfo<>(itemVKey, itemVBlock);
                    final Entry.Key itemCapCKey = ItemCapC.KEY;
                    final class ItemCapCGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemCapCGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemCapC();
                        }
                    }
                    final ItemCapCGetterV2V3 itemCapCBlock = new ItemCapCGetterV2V3();
                    array2[2] = new ProcessorInfo<>(itemCapCKey, itemCapCBlock);
                    final Entry.Key itemBKey = ItemB.KEY;
                    final class ItemBGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemBGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemB();
                        }
                    }
                    final ItemBGetterV2V3 itemBBlock = new ItemBGetterV2V3();
                    array2[3] = new ProcessorInfo<>(itemBKey, itemBBlock);
                    final Entry.Key itemWKey = ItemW.KEY;
                    final class ItemWGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemWGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemW();
                        }
                    }
                    final ItemWGetterV2V3 itemWBlock = new ItemWGetterV2V3();
                    array2[4] = new ProcessorInfo<>(itemWKey, itemWBlock);
                    final Entry.Key itemZKey = ItemZ.KEY;
                    final class ItemZGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemZGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemZ();
                        }
                    }
                    final ItemZGetterV2V3 itemZBlock = new ItemZGetterV2V3();
                    array2[5] = new ProcessorInfo<>(itemZKey, itemZBlock);
                    final Entry.Key itemT0Key = ItemT0.KEY;
                    final class ItemT0GetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemT0GetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemT0();
                        }
                    }
                    final ItemT0GetterV2V3 itemT0Block = new ItemT0GetterV2V3();
                    array2[6] = new ProcessorInfo<>(itemT0Key, itemT0Block);
                    // G0 comes before H0 here, and the 15-pair table reverses that pair. Because
                    // results keep table order, the two version ranges list these entries in
                    // different positions.
                    final Entry.Key itemG0Key = ItemG0.KEY;
                    final class ItemG0GetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemG0GetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemG0();
                        }
                    }
                    final ItemG0GetterV2V3 itemG0Block = new ItemG0GetterV2V3();
                    array2[7] = new ProcessorInfo<>(itemG0Key, itemG0Block);
                    final Entry.Key itemH0Key = ItemH0.KEY;
                    final class ItemH0GetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemH0GetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemH0();
                        }
                    }
                    final ItemH0GetterV2V3 itemH0Block = new ItemH0GetterV2V3();
                    array2[8] = new ProcessorInfo<>(itemH0Key, itemH0Block);
                    final Entry.Key itemRKey = ItemR.KEY;
                    final class ItemRGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemRGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemR();
                        }
                    }
                    final ItemRGetterV2V3 itemRBlock = new ItemRGetterV2V3();
                    array2[9] = new ProcessorInfo<>(itemRKey, itemRBlock);
                    final Entry.Key itemA0Key = ItemA0.KEY;
                    final class ItemA0GetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemA0GetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemA0();
                        }
                    }
                    final ItemA0GetterV2V3 itemA0Block = new ItemA0GetterV2V3();
                    array2[10] = new ProcessorInfo<>(itemA0Key, itemA0Block);
                    final Entry.Key itemJMethodKey = ItemJMethod.KEY;
                    final class ItemJMethodGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemJMethodGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemJMethod();
                        }
                    }
                    final ItemJMethodGetterV2V3 itemJMethodBlock = new ItemJMethodGetterV2V3();
                    array2[11] = new ProcessorInfo<>(itemJMethodKey, itemJMethodBlock);
                    final Entry.Key itemIKey = ItemI.KEY;
                    final class ItemIGetterV2V3 extends Lambda<Object> implements TimedBlock
                    {
                        public ItemIGetterV2V3() {
                            super(0);
                        }

                        @Override
                        public final Object invoke() {
                            return itemSource.getItemI();
                        }
                    }
                    final ItemIGetterV2V3 itemIBlock = new ItemIGetterV2V3();
                    array2[12] = new ProcessorInfo<>(itemIKey, itemIBlock);
                    list = FingerprintHelper.asListOrEmpty(array2);
                    // This break leaves the switch and skips the 15-pair table that follows in the
                    // same default case.
                    break;
                }
                // Reached for any version below V_5 that is neither V_1 nor inside V_2 to V_3.
                // This table adds T and W0, both read through lazy fields, and orders its tail as
                // W0, H0, G0, I, R, A0, JMethod.
                final ProcessorInfo[] array3 = new ProcessorInfo[15];
                final Entry.Key itemUKey = ItemU.KEY;
                // The local classes here have no suffix, unlike the V1 and V2V3 classes. Each set
                // is scoped to its own block, so the names cannot clash.
                final class ItemUGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemUGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemU();
                    }
                }
                final ItemUGetter itemUBlock = new ItemUGetter();
                array3[0] = new ProcessorInfo<>(itemUKey, itemUBlock);
                final Entry.Key itemVKey = ItemV.KEY;
                final class ItemVGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemVGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemV();
                    }
                }
                final ItemVGetter itemVBlock = new ItemVGetter();
                array3[1] = new ProcessorInfo<>(itemVKey, itemVBlock);
                final Entry.Key itemCapCKey = ItemCapC.KEY;
                final class ItemCapCGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemCapCGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemCapC();
                    }
                }
                final ItemCapCGetter itemCapCBlock = new ItemCapCGetter();
                array3[2] = new ProcessorInfo<>(itemCapCKey, itemCapCBlock);
                final Entry.Key itemBKey = ItemB.KEY;
                final class ItemBGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemBGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemB();
                    }
                }
                final ItemBGetter itemBBlock = new ItemBGetter();
                array3[3] = new ProcessorInfo<>(itemBKey, itemBBlock);
                final Entry.Key itemWKey = ItemW.KEY;
                final class ItemWGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemWGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemW();
                    }
                }
                final ItemWGetter itemWBlock = new ItemWGetter();
                array3[4] = new ProcessorInfo<>(itemWKey, itemWBlock);
                final ItemT.Companion itemTCompanion = ItemT.Companion;
                final Entry.Key itemTKey = ItemT.KEY;
                final class ItemTGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemTGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // T sits at index 5, between W and Z. Its value comes from itemTLazy's
                        // getValue(), which runs only when the block is invoked.
                        return itemSource.itemTLazy.getValue();
                    }
                }
                final ItemTGetter itemTBlock = new ItemTGetter();
                array3[5] = new ProcessorInfo<>(itemTKey, itemTBlock);
                final Entry.Key itemZKey = ItemZ.KEY;
                final class ItemZGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemZGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemZ();
                    }
                }
                final ItemZGetter itemZBlock = new ItemZGetter();
                array3[6] = new ProcessorInfo<>(itemZKey, itemZBlock);
                final Entry.Key itemT0Key = ItemT0.KEY;
                final class ItemT0Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemT0Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemT0();
                    }
                }
                final ItemT0Getter itemT0Block = new ItemT0Getter();
                array3[7] = new ProcessorInfo<>(itemT0Key, itemT0Block);
                final Entry.Key itemW0Key = ItemW0.KEY;
                final class ItemW0Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemW0Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // W0 is the second lazy-field item of this table, placed at index 8 right
                        // after T0. Neither of the smaller tables includes it.
                        return itemSource.itemW0Lazy.getValue();
                    }
                }
                final ItemW0Getter itemW0Block = new ItemW0Getter();
                array3[8] = new ProcessorInfo<>(itemW0Key, itemW0Block);
                final Entry.Key itemH0Key = ItemH0.KEY;
                final class ItemH0Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemH0Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemH0();
                    }
                }
                final ItemH0Getter itemH0Block = new ItemH0Getter();
                array3[9] = new ProcessorInfo<>(itemH0Key, itemH0Block);
                final Entry.Key itemG0Key = ItemG0.KEY;
                final class ItemG0Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemG0Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemG0();
                    }
                }
                final ItemG0Getter itemG0Block = new ItemG0Getter();
                array3[10] = new ProcessorInfo<>(itemG0Key, itemG0Block);
                final Entry.Key itemIKey = ItemI.KEY;
                final class ItemIGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemIGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemI();
                    }
                }
                final ItemIGetter itemIBlock = new ItemIGetter();
                array3[11] = new ProcessorInfo<>(itemIKey, itemIBlock);
                final Entry.Key itemRKey = ItemR.KEY;
                final class ItemRGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemRGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemR();
                    }
                }
                final ItemRGetter itemRBlock = new ItemRGetter();
                array3[12] = new ProcessorInfo<>(itemRKey, itemRBlock);
                final Entry.Key itemA0Key = ItemA0.KEY;
                final class ItemA0Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemA0Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemA0();
                    }
                }
                final ItemA0Getter itemA0Block = new ItemA0Getter();
                array3[13] = new ProcessorInfo<>(itemA0Key, itemA0Block);
                final Entry.Key itemJMethodKey = ItemJMethod.KEY;
                final class ItemJMethodGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemJMethodGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemJMethod();
                    }
                }
                final ItemJMethodGetter itemJMethodBlock = new ItemJMethodGetter();
                array3[14] = new ProcessorInfo<>(itemJMethodKey, itemJMethodBlock);
                // Every path through the switch assigns list exactly once before the shared loop
                // below.
                list = FingerprintHelper.asListOrEmpty(array3);
                break;
            }
        }
        final ArrayList<Entry> list2 = new ArrayList<Entry>();
        for (final ProcessorInfo next : list) {
            // Same per-pair conversion as in a, but with the caller's mode for every version,
            // because b never overrides it. For V_1 this can differ from what a and c pass, since
            // both of those force UNIQUE.
            final Entry entry = EntryCreator.create(version, mode, (Entry.Key) next.first, (TimedBlock) next.second);
            if (entry != null) {
                list2.add(entry);
            }
        }
        // The result size runs from 0 up to the table size, so at most 7, 13 or 15 entries,
        // depending on which branch ran.
        return list2;
    }
    
    /**
     * Builds the smallest table: one pair for V_1 and two for every other supported version. Like
     * a, it forces UNIQUE mode for V_1 before any entry is created.
     */
    public static final List c(final ItemSource itemSource, final Version version, EntryMode mode) {
        FingerprintHelper.checkParameterNotNull(itemSource, "<this>");
        // Only versions below V_5 are supported.
        if (version.compareTo(Version.V_5) >= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        // V_1 always builds unique entries.
        if (version == Version.V_1) {
            mode = EntryMode.UNIQUE;
        }
        List<ProcessorInfo> list;
        // V_1 gets only item EMethod, while default adds item L after it. No range split is made,
        // so every non-V_1 version below V_5 gets the same two pairs.
        switch (version) {
            case V_1: {
                // EMethod is read through a getter in both cases, so its block does the same work
                // on every version. Only the list around it differs.
                final Entry.Key itemEMethodKey = ItemEMethod.KEY;
                final class ItemEMethodGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemEMethodGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemEMethod();
                    }
                }
                final ItemEMethodGetterV1 itemEMethodBlock = new ItemEMethodGetterV1();
                // A one-element list is built directly instead of from an array. The loop treats
                // it the same as any longer table.
                list = FingerprintHelper.singletonListOf(new ProcessorInfo<>(itemEMethodKey, itemEMethodBlock));
                break;
            }
            default: {
                final Entry.Key itemEMethodKey = ItemEMethod.KEY;
                final class ItemEMethodGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemEMethodGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.getItemEMethod();
                    }
                }
                // The EMethod pair comes before the L pair in the list below. That is also the
                // order of the returned entries when both are created.
                final ItemEMethodGetter itemEMethodBlock = new ItemEMethodGetter();
                final Entry.Key itemLKey = ItemL.KEY;
                final class ItemLGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemLGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // L is read through itemLLazy's getValue() only when the block is invoked,
                        // and only versions other than V_1 ever receive this block.
                        return itemSource.itemLLazy.getValue();
                    }
                }
                final ItemLGetter itemLBlock = new ItemLGetter();
                // The two pairs are passed directly as arguments, with no array. For example, on
                // V_2 with create returning an entry for both, the result is the EMethod entry
                // followed by the L entry.
                list = FingerprintHelper.asListOrEmpty(new ProcessorInfo<>(itemEMethodKey, itemEMethodBlock), new ProcessorInfo<>(itemLKey, itemLBlock));
                break;
            }
        }
        final ArrayList<Entry> list2 = new ArrayList<Entry>();
        for (final ProcessorInfo next : list) {
            // For V_1 the mode passed here is UNIQUE, whatever the caller gave. Other versions
            // pass the caller's value unchanged.
            final Entry entry = EntryCreator.create(version, mode, (Entry.Key) next.first, (TimedBlock) next.second);
            if (entry != null) {
                list2.add(entry);
            }
        }
        // Holds at most one entry for V_1 and at most two for other versions. It is empty when
        // create returns null for each pair.
        return list2;
    }
    
    /**
     * Builds a table whose V_1 and non-V_1 sets share no item: V_1 reads only DField, and the
     * others read E, F1, GField, H, J and I2. Every block here reads a lazy field's getValue().
     * The caller's mode is passed on unchanged for every version.
     */
    public static final List d(final ItemSource itemSource, final Version version, final EntryMode mode) {
        FingerprintHelper.checkParameterNotNull(itemSource, "<this>");
        // Only versions below V_5 are supported.
        if (version.compareTo(Version.V_5) >= 0) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        List<ProcessorInfo> list;
        // Only V_1 has its own case. Default covers every other version below V_5, with no range
        // split as in b.
        switch (version) {
            case V_1: {
                final Entry.Key itemDFieldKey = ItemDField.KEY;
                final class ItemDFieldGetterV1 extends Lambda<Object> implements TimedBlock
                {
                    public ItemDFieldGetterV1() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // This V_1 pair is the only place in this method that reads
                        // itemDFieldLazy. Later versions never reach that field through d.
                        return itemSource.itemDFieldLazy.getValue();
                    }
                }
                final ItemDFieldGetterV1 itemDFieldBlock = new ItemDFieldGetterV1();
                // With a single pair, the V_1 result holds zero or one entry, depending on what
                // create returns.
                list = FingerprintHelper.singletonListOf(new ProcessorInfo<>(itemDFieldKey, itemDFieldBlock));
                break;
            }
            default: {
                // The length 6 matches the slots 0 to 5 filled below. Adding an item here means
                // raising this length as well.
                final ProcessorInfo[] array = new ProcessorInfo[6];
                final Entry.Key itemEKey = ItemE.KEY;
                final class ItemEGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemEGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        // As with all six blocks in this case, the lazy field's getValue() runs
                        // only when the block is invoked, never while the array is being filled.
                        return itemSource.itemELazy.getValue();
                    }
                }
                final ItemEGetter itemEBlock = new ItemEGetter();
                array[0] = new ProcessorInfo<>(itemEKey, itemEBlock);
                final Entry.Key itemF1Key = ItemF1.KEY;
                final class ItemF1Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemF1Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.itemF1Lazy.getValue();
                    }
                }
                final ItemF1Getter itemF1Block = new ItemF1Getter();
                array[1] = new ProcessorInfo<>(itemF1Key, itemF1Block);
                final Entry.Key itemGFieldKey = ItemGField.KEY;
                final class ItemGFieldGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemGFieldGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.itemGFieldLazy.getValue();
                    }
                }
                final ItemGFieldGetter itemGFieldBlock = new ItemGFieldGetter();
                array[2] = new ProcessorInfo<>(itemGFieldKey, itemGFieldBlock);
                final Entry.Key itemHKey = ItemH.KEY;
                final class ItemHGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemHGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.itemHLazy.getValue();
                    }
                }
                final ItemHGetter itemHBlock = new ItemHGetter();
                array[3] = new ProcessorInfo<>(itemHKey, itemHBlock);
                final Entry.Key itemJKey = ItemJ.KEY;
                final class ItemJGetter extends Lambda<Object> implements TimedBlock
                {
                    public ItemJGetter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.itemJLazy.getValue();
                    }
                }
                final ItemJGetter itemJBlock = new ItemJGetter();
                array[4] = new ProcessorInfo<>(itemJKey, itemJBlock);
                final Entry.Key itemI2Key = ItemI2.KEY;
                final class ItemI2Getter extends Lambda<Object> implements TimedBlock
                {
                    public ItemI2Getter() {
                        super(0);
                    }

                    @Override
                    public final Object invoke() {
                        return itemSource.itemI2Lazy.getValue();
                    }
                }
                final ItemI2Getter itemI2Block = new ItemI2Getter();
                array[5] = new ProcessorInfo<>(itemI2Key, itemI2Block);
                // The order E, F1, GField, H, J, I2 is the order of the returned entries, minus
                // any key for which create returns null.
                list = FingerprintHelper.asListOrEmpty(array);
                break;
            }
        }
        final ArrayList<Entry> list2 = new ArrayList<Entry>();
        for (final ProcessorInfo next : list) {
            // Mode is not overridden in d, so V_1 and later versions both pass the caller's mode.
            // This matches b and differs from a and c.
            final Entry entry = EntryCreator.create(version, mode, (Entry.Key) next.first, (TimedBlock) next.second);
            if (entry != null) {
                list2.add(entry);
            }
        }
        // Returns a fresh ArrayList, which is never null because it is created before the loop. It
        // is empty when no pair produced an entry.
        return list2;
    }
}
