/*
 * Presence history and signal averages for one access point, serialized by Gson under short names.
 * Each scan calls recordSuccess or recordFailure. recentBits is a ten-slot sighting history whose
 * newest slot is bit 9. windowCount counts full runs of sightings. Successes also update two
 * running averages and a baseline averaged over a ten-scan window, read back through getEstimate.
 */
package com.ralrobex.wifi.scan;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class ApStats {
    public String ssid;
    public String bssid;
    @Expose @SerializedName("ps") private int sampleSum;
    @Expose @SerializedName("plb") private int baseline;
    /**
     * historySize (512) is the newest slot; fullWindow (1023) has all ten slots set.
     */
    private final int historySize = 512;
    private final int fullWindow = historySize * 2 - 1;
    private final int baseOffset = 0;
    @Expose @SerializedName("plp") private int levelAvg = 0;
    @Expose @SerializedName("pla") private int levelAvgShort = 0;


    @Expose @SerializedName("pc") public int successCount;
    @Expose @SerializedName("ac") public int failCount;
    public double failRate;
    @Expose @SerializedName("t") public long timestamp;
    @Expose @SerializedName("c") public String label;
    @Expose @SerializedName("w10") public int recentBits;
    @Expose @SerializedName("l") public int level;
    @Expose @SerializedName("fw") public int windowCount;
    @Expose @SerializedName("ls") public int eventCount;
    public boolean updated;


    {
        levelAvg = 0;
        levelAvgShort = 0;
        eventCount = 0;
        updated = false;
        timestamp = 0;
        recentBits = 0;
        windowCount = 0;
    }

    public void recordSuccess(int rssi, int scanCount, int qualityOffset){

        // Shift the presence history and mark the newest slot as seen
        recentBits  = (recentBits >>> 1);
        recentBits |= historySize;
        // Starting from zero, ten straight sightings fill all ten bits. The window is counted and
        // the history restarts with just this sighting, so the next window takes nine more.
        if(recentBits == fullWindow) {
            windowCount++;
            recentBits  = 0;
            recentBits |= historySize;
        }
        updateAverages(rssi, scanCount, qualityOffset);
        updated = true;
        this.successCount++;
        eventCount++;
        int totalCount = this.successCount + this.failCount;
        // totalCount is at least 1 here, so the division is defined; 1 miss in 4 gives 25.0.
        this.failRate = (double)100 * (double)this.failCount / totalCount;
    }


    public void recordFailure() {
        // A miss shifts by two, so history drains twice as fast as sightings fill it; windowCount
        // resets only once every bit is clear.
        recentBits  = (recentBits >>> 2);
        if(recentBits == 0 && windowCount > 0) {
            windowCount = 0;
        }
        updated = true;
        this.failCount++;
        eventCount++;
        int totalCount = this.successCount + this.failCount;
        this.failRate = (double)100 * (double)this.failCount / totalCount;

        // Halving on each miss lowers an absent point's rank in ApRegistry.compareEntries;
        // levelAvg is left as it is.
        levelAvgShort = levelAvgShort / 2;
    }

    private void updateAverages(int level, int scanOffset, int qualityOffset) {
        // Each new level carries half the weight: from 0, a level of 40 gives 20, and another 40
        // gives 30.
        levelAvg = (levelAvg + level) / 2;
        levelAvgShort = (levelAvgShort + level) / 2;

        // scanOffset arrives as scanCounter % 10, so it reaches 10 once every ten scans.
        scanOffset ++;
        sampleSum += level;

        if(scanOffset == 10) {
            // The first baseline is the mean of the sum so far and leaves the sum in place; later
            // baselines average in the new mean and reset the sum.
            if (baseline == 0)
                baseline = sampleSum / scanOffset;
            else {
                baseline = (baseline + (sampleSum / scanOffset)) / 2;
                sampleSum = 0;
            }

        }
    }

    public int getEstimate(int scanOffset) {
        int estimate = 0;
        // Divides by slot plus one, like updateAverages; slot 4 with a sum of 200 and no baseline
        // gives 40.
        scanOffset ++;
        if (baseline == 0)
            estimate = sampleSum / scanOffset;
        else
            estimate = (baseline + (sampleSum / scanOffset)) / 2;

        return estimate;
    }
    public int scaleByRange(int rssi, int max, int rssiLow, int rssiHigh) {
        if(rssi > rssiHigh)
            return max;
        if(rssi < rssiLow)
            return 0;
        // Linear map with rssiLow as the low end: rssiLow maps to 0 and rssiHigh to max. With -90,
        // -20 and max 100, an rssi of -55 gives 50. Values outside the range are clamped.
        return (int)(rssi * 1.0 * max / (rssiHigh - rssiLow) + rssiLow * 1.0 * max / (rssiLow - rssiHigh));
    }

    public int getSampleSum() {
        return sampleSum;
    }

    public void setSampleSum(int sampleSum) {
        this.sampleSum = sampleSum;
    }

    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getLevelAvg() {
        return levelAvg;
    }

    public int getLevelAvgShort() {
        return levelAvgShort;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
