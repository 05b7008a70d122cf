/*
 * Holds rotation, opacity and scale animations taken from a ShapeTrimPath, together with its name,
 * hidden flag and type. The constructor hands each animation to the layer and passes this object
 * to each animation. When a runs, it calls a on every listener added through addUpdateListener.
 * setContents does nothing.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class TransformAnimationGroup implements Content, BaseKeyframeAnimation.AnimationListener {
    /**
     * Listeners are called in the order added; duplicates are not filtered, so a listener added
     * twice is called twice.
     */
    public final List<BaseKeyframeAnimation.AnimationListener> listeners = new ArrayList<>();

    public final boolean hidden;

    public final ShapeTrimPath.Type blendMode;

    public final String name;

    public final BaseKeyframeAnimation<?, Float> opacityAnimation;

    public final BaseKeyframeAnimation<?, Float> rotationAnimation;

    public final BaseKeyframeAnimation<?, Float> scaleAnimation;

    public TransformAnimationGroup(BaseLayer layer, ShapeTrimPath shapeTrimPath) {
        this.name = shapeTrimPath.c();
        this.hidden = shapeTrimPath.g();
        this.blendMode = shapeTrimPath.f();
        this.rotationAnimation = shapeTrimPath.e().a();
        this.opacityAnimation = shapeTrimPath.b().a();
        this.scaleAnimation = shapeTrimPath.d().a();
        layer.j(this.rotationAnimation);
        layer.j(this.opacityAnimation);
        layer.j(this.scaleAnimation);
        this.rotationAnimation.a(this);
        this.opacityAnimation.a(this);
        this.scaleAnimation.a(this);
    }

    // Forwards a value change to every registered listener.
    @Override
    public void a() {
        // The size is read on every pass, so a listener added during dispatch is also called in
        // the same pass.
        for (int i = 0; i < this.listeners.size(); i++)
            this.listeners.get(i).a();
    }

    public void addUpdateListener(BaseKeyframeAnimation.AnimationListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void setContents(List<Content> param1List1, List<Content> param1List2) {}

    public BaseKeyframeAnimation<?, Float> getOpacityAnimation() {
        return this.opacityAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getScaleAnimation() {
        return this.scaleAnimation;
    }

    public BaseKeyframeAnimation<?, Float> getRotationAnimation() {
        return this.rotationAnimation;
    }

    public ShapeTrimPath.Type getBlendMode() {
        return this.blendMode;
    }

    public boolean isHidden() {
        return this.hidden;
    }
}
