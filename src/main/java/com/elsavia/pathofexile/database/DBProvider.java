/*
 * Concrete provider that takes all routing and CRUD behaviour from ADBProvider.
 */
package com.elsavia.pathofexile.database;

public class DBProvider extends ADBProvider {
}
