package gg.normetro.rennora;

import net.runelite.client.config.Config;
import net.runelite.client.config.ConfigGroup;
import net.runelite.client.config.ConfigItem;

@ConfigGroup("squirerennora")
public interface SquireRennoraConfig extends Config {
    @ConfigItem(keyName = "solo", name = "Solo", description = "Play the round alone")
    default boolean solo() {
        return false;
    }

    @ConfigItem(keyName = "cookFish", name = "Cook fish", description = "Cook the fish before handing them in")
    default boolean cookFish() {
        return true;
    }

    @ConfigItem(keyName = "numberOfFish", name = "Number of fish", description = "Fish to carry before handing them in")
    default int numberOfFish() {
        return 17;
    }

    @ConfigItem(keyName = "numberOfBuckets", name = "Number of buckets", description = "Buckets to carry")
    default int numberOfBuckets() {
        return 4;
    }

    @ConfigItem(keyName = "disablePaint", name = "Disable paint", description = "Hide the info box")
    default boolean disablePaint() {
        return false;
    }
}
