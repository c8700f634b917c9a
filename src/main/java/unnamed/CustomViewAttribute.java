/*
 * Holds one typed value read from a styled XML attribute set and applies it to a View by
 * reflection. readFromXml collects a name and a typed value into a map keyed by name, and
 * applyToView later calls a setter found by that name on the view. The int type code picks which
 * field setValue fills. It also decides how getValueAsFloat, getValueAsFloatArray and
 * getValueCount expose the value as floats: colors expand to four numbers, other types to one.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.util.Xml;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Set;

public final class CustomViewAttribute {
    public boolean mBooleanValue;
    public int mColorValue;
    public boolean mExactName;
    public float mFloatValue;
    public int mIntegerValue;
    public String mName;
    public String mStringValue;
    /**
     * This is the type code as written by readFromXml; the code paired with each value class sits
     * one above the setValue case that reads that class, e.g. code 6 carries a Boolean read by
     * case 5.
     */
    public int mType;

    /**
     * Copies name and type but resets mExactName to false, so applyToView will prefix the copy's
     * key with set; obj must match the copied type's value class or the cast in setValue throws.
     */
    public CustomViewAttribute(CustomViewAttribute customAttribute, Object obj) {
        this.mExactName = false;
        this.mName = customAttribute.mName;
        this.mType = customAttribute.mType;
        setValue(obj);
    }

    // mType holds a 1-based type code; ordinal() maps it to the switch index.
    public final void setValue(Object obj) {
        switch (LangUtils.ordinal(this.mType)) {
            case 0:
            case 7:
                this.mIntegerValue = ((Integer) obj).intValue();
                return;
            case 1:
                this.mFloatValue = ((Float) obj).floatValue();
                return;
            case 2:
            case 3:
                this.mColorValue = ((Integer) obj).intValue();
                return;
            case 4:
                this.mStringValue = (String) obj;
                return;
            case 5:
                this.mBooleanValue = ((Boolean) obj).booleanValue();
                return;
            case 6:
                this.mFloatValue = ((Float) obj).floatValue();
                return;
            // Unknown codes store nothing and leave every value field unchanged.
            default:
                return;
        }
    }

    public static void readFromXml(Context context, XmlResourceParser xmlResourceParser, HashMap map) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(Xml.asAttributeSet(xmlResourceParser), Styleables.customAttribute);
        String str = null;
        Object obj = null;
        int i = 0;
        boolean z = false;
        // Later attributes in the same set overwrite earlier ones, so the last value attribute
        // decides both obj and the type code.
        for (int i2 = 0; i2 < obtainStyledAttributes.getIndexCount(); i2++) {
            int index = obtainStyledAttributes.getIndex(i2);
            if (index == 0) {
                String string = obtainStyledAttributes.getString(index);
                // Upper-cases the first character, e.g. alpha becomes Alpha, so the setter name
                // built later is setAlpha; an empty or null string is kept as is.
                str = (string == null || string.length() <= 0) ? string : Character.toUpperCase(string.charAt(0)) + string.substring(1);
            } else if (index == 10) {
                str = obtainStyledAttributes.getString(index);
                // This name is used verbatim as the method name because z sets mExactName.
                z = true;
            } else if (index == 1) {
                obj = Boolean.valueOf(obtainStyledAttributes.getBoolean(index, false));
                i = 6;
            } else if (index == 3) {
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
                i = 3;
            } else if (index == 2) {
                obj = Integer.valueOf(obtainStyledAttributes.getColor(index, 0));
                i = 4;
            } else if (index == 7) {
                // The dimension goes through applyDimension with the dip unit, which multiplies it
                // by display density; index 4 below stores the raw dimension under the same code.
                obj = Float.valueOf(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, obtainStyledAttributes.getDimension(index, 0.0f), context.getResources().getDisplayMetrics()));
                i = 7;
            } else if (index == 4) {
                obj = Float.valueOf(obtainStyledAttributes.getDimension(index, 0.0f));
                i = 7;
            } else if (index == 5) {
                obj = Float.valueOf(obtainStyledAttributes.getFloat(index, Float.NaN));
                i = 2;
            } else if (index == 6) {
                obj = Integer.valueOf(obtainStyledAttributes.getInteger(index, -1));
                i = 1;
            } else if (index == 9) {
                obj = obtainStyledAttributes.getString(index);
                i = 5;
            } else if (index == 8) {
                int resourceId = obtainStyledAttributes.getResourceId(index, -1);
                // Prefers a resource id and falls back to the plain integer when the attribute
                // holds none; both give -1 when absent.
                obj = resourceId == -1 ? Integer.valueOf(obtainStyledAttributes.getInt(index, -1)) : Integer.valueOf(resourceId);
                i = 8;
            }
        }
        // Nothing is stored unless both a name and a value attribute were present, and an existing
        // entry under the same name is replaced.
        if (str != null && obj != null) {
            CustomViewAttribute customAttribute = new CustomViewAttribute();
            customAttribute.mName = str;
            customAttribute.mType = i;
            customAttribute.mExactName = z;
            customAttribute.setValue(obj);
            map.put(str, customAttribute);
        }
        obtainStyledAttributes.recycle();
    }

    public static void applyToView(View view, HashMap map) {
        Class<?> cls = view.getClass();
        for (String str : (Set<String>) map.keySet()) {
            CustomViewAttribute customAttribute = (CustomViewAttribute) map.get(str);
            // For example, key Alpha with mExactName false invokes setAlpha; getMethod finds
            // public methods only, including inherited ones.
            String str2 = customAttribute.mExactName ? str : "set" + str;
            try {
                switch (LangUtils.ordinal(customAttribute.mType)) {
                    case 0:
                        cls.getMethod(str2, Integer.TYPE).invoke(view, Integer.valueOf(customAttribute.mIntegerValue));
                        break;
                    case 1:
                        cls.getMethod(str2, Float.TYPE).invoke(view, Float.valueOf(customAttribute.mFloatValue));
                        break;
                    case 2:
                        cls.getMethod(str2, Integer.TYPE).invoke(view, Integer.valueOf(customAttribute.mColorValue));
                        break;
                    case 3:
                        // Colors of this code are wrapped in a ColorDrawable and passed to a
                        // Drawable-typed setter.
                        Method method = cls.getMethod(str2, Drawable.class);
                        ColorDrawable colorDrawable = new ColorDrawable();
                        colorDrawable.setColor(customAttribute.mColorValue);
                        method.invoke(view, colorDrawable);
                        break;
                    case 4:
                        cls.getMethod(str2, CharSequence.class).invoke(view, customAttribute.mStringValue);
                        break;
                    case 5:
                        cls.getMethod(str2, Boolean.TYPE).invoke(view, Boolean.valueOf(customAttribute.mBooleanValue));
                        break;
                    case 6:
                        cls.getMethod(str2, Float.TYPE).invoke(view, Float.valueOf(customAttribute.mFloatValue));
                        break;
                    case 7:
                        cls.getMethod(str2, Integer.TYPE).invoke(view, Integer.valueOf(customAttribute.mIntegerValue));
                        break;
                }
            } catch (NoSuchMethodException e) {
                e.getMessage();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e2) {
                e2.printStackTrace();
            }
        }
    }

    public final float getValueAsFloat() {
        switch (LangUtils.ordinal(this.mType)) {
            case 0:
                return this.mIntegerValue;
            case 1:
                return this.mFloatValue;
            case 2:
            case 3:
                // Colors and strings throw instead of yielding a number, and the integer-valued
                // code read as case 7 falls to default and gives NaN.
                throw new RuntimeException("Color does not have a single color to interpolate");
            case 4:
                throw new RuntimeException("Cannot interpolate String");
            case 5:
                return this.mBooleanValue ? 1.0f : 0.0f;
            case 6:
                return this.mFloatValue;
            default:
                return Float.NaN;
        }
    }

    /**
     * fArr must hold getValueCount() entries: four for colors, one otherwise.
     */
    public final void getValueAsFloatArray(float[] fArr) {
        int i = this.mColorValue;
        switch (LangUtils.ordinal(this.mType)) {
            case 0:
                fArr[0] = this.mIntegerValue;
                return;
            case 1:
                fArr[0] = this.mFloatValue;
                return;
            case 2:
            case 3:
                // Colors become linear RGB (gamma 2.2) followed by alpha.
                int i2 = (i >> 16) & 255;
                int i3 = (i >> 8) & 255;
                int i4 = i & 255;
                int i5 = (i >> 24) & 255;
                // For example, 0x80800000 gives red 128, so fArr[0] = (128/255)^2.2 ≈ 0.2195;
                // green and blue are 0, and alpha is 128/255 ≈ 0.502 without the gamma step.
                fArr[0] = (float) Math.pow(i2 / 255.0f, 2.2d);
                fArr[1] = (float) Math.pow(i3 / 255.0f, 2.2d);
                fArr[2] = (float) Math.pow(i4 / 255.0f, 2.2d);
                fArr[3] = i5 / 255.0f;
                return;
            case 4:
                // Strings throw here, while case 7 and unknown codes write nothing and leave fArr
                // as passed in.
                throw new RuntimeException("Color does not have a single color to interpolate");
            case 5:
                fArr[0] = this.mBooleanValue ? 1.0f : 0.0f;
                return;
            case 6:
                fArr[0] = this.mFloatValue;
                return;
            default:
                return;
        }
    }

    /**
     * Matches getValueAsFloatArray: the two color cases fill four slots, every other code one.
     */
    public final int getValueCount() {
        int i = LangUtils.ordinal(this.mType);
        if (i != 2 && i != 3) {
            return 1;
        }
        return 4;
    }

    public CustomViewAttribute() {
    }
}
