package gg.normetro.client.plugins.fw;

import java.time.Duration;
import java.time.Instant;

public class RunTimer {
    private Instant start = Instant.now();

    public void start() {
        start = Instant.now();
    }

    public String toElapsedString() {
        long seconds = Duration.between(start, Instant.now()).getSeconds();
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
