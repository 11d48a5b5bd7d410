/*
 * Same screen as EditImageActivity, with nothing changed.
 */
package brarovel.ai.aiart.activity;

public final class ExpandImageActivity extends EditImageActivity {
}
