// Stand-in for Mine Mine no Mi's haki data, which no registry serves.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public interface IHakiData {

    float getBusoshokuHakiExp();

    void setBusoshokuHakiExp(float exp);

    float getKenbunshokuHakiExp();

    void setKenbunshokuHakiExp(float exp);
}
