// Stand-in for Mine Mine no Mi's entity stats, which no registry serves.
package xyz.pixelatedw.mineminenomi.data.entity.stats;

public interface IEntityStats {

    double getDoriki();

    void setDoriki(double doriki);

    long getBounty();

    void setBounty(long bounty);

    long getBelly();

    void setBelly(long belly);

    double getLoyalty();

    void setLoyalty(double loyalty);
}
