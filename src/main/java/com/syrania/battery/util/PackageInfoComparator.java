/*
 * Orders app entities by CPU ticks, largest first, and compares app names when ticks are equal, so
 * those entries come out in alphabetical order.
 */
package com.syrania.battery.util;

import com.syrania.battery.entity.PackageInfoEntity;

import java.util.Comparator;

final class PackageInfoComparator
  implements Comparator<PackageInfoEntity>
{
  public final int compare(PackageInfoEntity first, PackageInfoEntity second)
  {
    return first.getCpuTime() < second.getCpuTime() ? 1 : first.getCpuTime() > second.getCpuTime() ? -1 : first.getAppName().compareTo(second.getAppName());
  }
}
