package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A game activity on a device whose SDK layouts are found: the SDK looks its dialog layouts and buttons up by hidden
 * names (resource id 0 here), and this activity's inflater answers layout 0 with a button of id 0, the way the
 * device's resources would answer the real names.
 */
public class HiddenLayoutActivity extends Activity {
    private LayoutInflater inflater;

    @Override
    public Object getSystemService(String name) {
        if (LAYOUT_INFLATER_SERVICE.equals(name)) {
            if (inflater == null) {
                inflater = new Inflater((LayoutInflater) super.getSystemService(name), this);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    static class Inflater extends LayoutInflater {
        private final LayoutInflater real;

        Inflater(LayoutInflater real, Context context) {
            super(real, context);
            this.real = real;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new Inflater(real.cloneInContext(newContext), newContext);
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attachToRoot) {
            if (resource != 0) {
                return real.inflate(resource, root, attachToRoot);
            }
            LinearLayout layout = new LinearLayout(getContext());
            Button button = new Button(getContext());
            button.setId(0);
            layout.addView(button);
            return layout;
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            return real.createView(name, "android.widget.", attrs);
        }
    }
}
