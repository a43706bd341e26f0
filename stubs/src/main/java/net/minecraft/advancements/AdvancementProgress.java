// Stand-in for Minecraft's AdvancementProgress (net.minecraft): which criteria of one advancement a player has.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdvancementProgress {
    private final AdvancementHolder advancement;
    private final Set<String> completed = new LinkedHashSet<>();

    public AdvancementProgress(AdvancementHolder advancement) { this.advancement = advancement; }

    /** False for a criterion the advancement lacks or one already granted. */
    public boolean grantProgress(String criterion) {
        return advancement.criteria().containsKey(criterion) && completed.add(criterion);
    }

    public boolean isDone() {
        return !advancement.criteria().isEmpty() && completed.containsAll(advancement.criteria().keySet());
    }
}
