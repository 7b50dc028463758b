#!/usr/bin/env python3
"""Keeps the ids of the committed R classes in the linked resource table.

pin FIRST_IDS OUT R.java...: writes aapt2's --stable-ids file, one line per int field of the given
R classes, named as in FIRST_IDS (an --emit-ids file, whose names keep the dots that R fields turn
into underscores). check IDS STABLE: fails unless the final table gave every pinned id.
"""
import re
import sys


def read_ids(path):
    ids = {}
    with open(path) as f:
        for line in f:
            if "=" in line:
                name, value = line.split("=")
                ids[name.strip()] = int(value.strip(), 16)
    return ids


def r_fields(path):
    kind = None
    with open(path) as f:
        for line in f:
            m = re.search(r"static final class (\w+)", line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r"static final int (\w+) = (\d+);", line)
            if m and kind != "styleable":
                yield kind, m.group(1), int(m.group(2))


def pin(first_ids, out, r_files):
    names = {}
    for full in read_ids(first_ids):
        kind, name = full.split(":", 1)[1].split("/", 1)
        names[(kind, re.sub(r"[.:-]", "_", name))] = full
    lines, missing = [], []
    for r_file in r_files:
        for kind, field, value in r_fields(r_file):
            full = names.get((kind, field))
            if full is None:
                missing.append(f"{kind}/{field} ({r_file})")
            else:
                lines.append(f"{full} = 0x{value:08x}")
    if missing:
        sys.exit("resources named by the committed R classes are missing:\n  " + "\n  ".join(missing))
    with open(out, "w") as f:
        f.write("\n".join(lines) + "\n")


def check(ids_file, stable_file):
    ids = read_ids(ids_file)
    wrong = [f"{name}: 0x{value:08x}, linked as {ids.get(name) and hex(ids[name])}"
             for name, value in read_ids(stable_file).items() if ids.get(name) != value]
    if wrong:
        sys.exit("the linked table does not honour the committed ids:\n  " + "\n  ".join(wrong))


if __name__ == "__main__":
    if sys.argv[1] == "pin":
        pin(sys.argv[2], sys.argv[3], sys.argv[4:])
    else:
        check(sys.argv[2], sys.argv[3])
