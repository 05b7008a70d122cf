/*
 * Declares three integer identifiers as compile-time constants, which callers read by name without
 * creating an instance.
 */
package androidx.fragment;

public final class R$id {
    public static final int fragment_container_view_tag = 2131296547;
    public static final int special_effects_controller_view_tag = 2131296986;
    public static final int visible_removing_fragment_view_tag = 2131297265;
}
