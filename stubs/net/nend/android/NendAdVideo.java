// Stand-in for the nend SDK, which no registry here serves: the class that marks it as present.
package net.nend.android;

public class NendAdVideo {
}
