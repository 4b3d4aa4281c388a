// Stand-in for the ironSource ads SDK, which no registry here serves: only what Advertisement uses.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
}
